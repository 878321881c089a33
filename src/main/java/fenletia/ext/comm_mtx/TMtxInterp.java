package fenletia.ext.comm_mtx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

import fenletia.ext.comm_util.DoubleParser;

/** Linear interpolation over a two-column table (x, y), and a command-line
 *  tool that reduces the number of points in the blocks of a matrix file.
 *
 *  @see #interpolate(double, boolean)
 *  @see #interpolate(double)
 */
public class TMtxInterp {
    /** Outside the data range: extrapolate linearly (true) or hold the boundary value (false) */
    private boolean linear=true;
    /* For the interpolation */
    private double data[][] = null;
    /**
     * Row index kept between calls, so a run of lookups with steadily moving t resumes the search
     * here instead of rescanning from the first row.
     */
    private int cursor = 0;
    /**
     * When true, the cursor moves towards higher rows. When false, it moves towards lower rows.
     */
    private boolean ascending = true; // Search direction of the cursor
    public TMtxInterp(double[][] data) {
        this.data=data;
    }
    /** Creates an interpolator without data.
     */
    public TMtxInterp() {
            this.data=null;
    }

    /** Interpolates and resets the cursor to the start of the data
     *  (first row when ascending, last row otherwise).
     *   
     *  @see #interpolate(double)
     */
    public final double interpolate(double t,boolean reset) {
      double v = this.interpolate(t);
      // Resetting after the lookup means the next call searches again from the start of the data.
      this.cursor = this.ascending?0:(data.length-1);
      return v;
    }

     /** Interpolates between the points around the cursor, moving the cursor
      *  accordingly. Outside the data range the value is extrapolated
      *  or clamped, depending on the interpolation mode.
      */
     public final double interpolate(double t) {
        // When ascending, the search from the cursor never moves back. A t lying before the
        // cursor's row finds no bracketing pair and returns Double.MAX_VALUE.
        int N = this.data.length;
        int i=0;
        double v = Double.MAX_VALUE;
        // Outside of the data range: extrapolate or clamp at the boundary
        if (!((this.data[0][0]-t)*(this.data[N-1][0]-t) <= 0.0)) {
          if (this.linear) {
            int jump=0;
            int step=0;
            // Extrapolate from the boundary point and its neighbour,
            // skipping neighbours with the same x to avoid dividing by zero
            if (t>this.data[N-1][0]) {
              i=N-1; jump=N-2; step=-1;
            } else if (t<this.data[0][0]) {
              i=0; jump=1; step=1;
            }
            // Needs at least two distinct x values, or the index runs off the array.
            while (Math.abs(this.data[i][0]-this.data[jump][0]) <= 1e-14) { jump+=step; }
            // Example: rows (1,10),(2,20) and t=3 give 10+(20-10)*(3-1)/(2-1)=30.
            v = this.data[jump][1]+(this.data[i][1]-this.data[jump][1])*(t-this.data[jump][0])/(this.data[i][0]-this.data[jump][0]);
            
          } else {
            // Outside of time-window -> take first/last element
            if (t>this.data[N-1][0]) { v = this.data[N-1][1]; }
            else if (t<this.data[0][0]) { v= this.data[0][1]; }
          }
          // Inside the data range: search from the cursor
        } else if (this.ascending) {
            while (this.cursor < N-1) {
                // Same sign test as above, applied to the pair of rows next to the cursor.
                if ((this.data[this.cursor+1][0]-t)*(this.data[this.cursor][0]-t) <= 0.0) {
                    // The 1e-14 keeps rows with equal x from dividing by zero. Example: rows
                    // (0,0),(2,4) and t=1 give about 2.
                    v = this.data[this.cursor][1]+(this.data[this.cursor+1][1]-this.data[this.cursor][1])*(t-this.data[this.cursor][0])/(this.data[this.cursor+1][0]-this.data[this.cursor][0]+1e-14);
                    break;
                }
                // On a match the loop breaks before this line, so the cursor stays on the
                // bracketing row for the next call.
                this.cursor++;
            }
        } else {
            while (this.cursor > 0) {
                if ((this.data[this.cursor-1][0]-t)*(this.data[this.cursor][0]-t) <= 0.0) {
                    v = this.data[this.cursor][1]+(this.data[this.cursor-1][1]-this.data[this.cursor][1])*(t-this.data[this.cursor][0])/(this.data[this.cursor-1][0]-this.data[this.cursor][0]+1e-14);
                    break;
                }
                this.cursor--;
            }
        }
        return v;
    }

    /**
     * Reduces the curve to the points with the largest deviation from the
     * piecewise-linear approximation, until at least N points are kept and
     * the deviation is within maxY (a negative maxY only limits the count).
     */
    private static Array2DRowRealMatrix reduce(Array2DRowRealMatrix M, int N, double maxY) {
        // Greedy refinement: it starts from the two end points and adds, one at a time, the point
        // farthest from the current polyline. With two rows or fewer every row is kept already.
        int i,j,k;
        double M_data[][] = M.getDataRef();
        int Row = M_data.length;
        // Maps the y-axis error and the x-axis location, so that equal errors stay apart, to the
        // x-axis location; kept points sit at error -1, below every point still to pick
        TreeMap errIx = new TreeMap(Map.Entry.<Double,Integer>comparingByKey().thenComparing(Map.Entry.comparingByValue()));
        // Maps the x-axis location to the y-axis error
        TreeMap ixErr = new TreeMap();
        // The indices of the points kept so far
        TreeSet data = new TreeSet();
        Double err;
        double r[][];
        // Caps the requested count at the number of rows.
        int n = Math.min(N,Row); // Prevent "N > M"
        int ix[] = new int[2];
        // Extract first and last point
        ix[0]=0;
        ix[1]=Row-1;
        for (k=0;k<ix.length;k++) {
            data.add(ix[k]);
            errIx.put(Map.entry(-1.0,ix[k]),ix[k]);
            ixErr.put(ix[k], -1.0);
        }
        // Compute the approximation errors for all the original points
        double m = (M_data[Row-1][1]-M_data[0][1])/(M_data[Row-1][0]-M_data[0][0]+1e-14);
        for (i=1;i<Row-1;i++) {
            // Vertical distance from the chord. Example: (0,0),(2,2) and point (1,3) give m=1 and
            // error |3-0-1|=2.
            err = Math.abs(M_data[i][1]-M_data[0][1]-(M_data[i][0]-M_data[0][0])*m);
            errIx.put(Map.entry(err, i), i);
            ixErr.put(i,err);
        }
        // The largest deviation
        err = ((Map.Entry<Double,Integer>)errIx.lastKey()).getKey();
        // Keep adding points till the limits are met
        boolean doReduce = (Row > 2);
        while (doReduce) {
            // Locate the biggest error point and remove from lookups
            i = ((Integer)errIx.remove(errIx.lastKey())).intValue();
            ixErr.remove(i);
            // Get previous and next kept point
            j = ((Integer)data.headSet(i).last()).intValue();
            k = ((Integer)data.tailSet(i).first()).intValue();
            // Include that point in the data set
            data.add(i);
            errIx.put(Map.entry(-1.0,i),i);
            ixErr.put(i,-1.0);
            // Compute new deviations
            m = (M_data[i][1]-M_data[j][1])/(M_data[i][0]-M_data[j][0]+1e-14);
            // Recomputes errors on both new segments, between their kept end points j, i and k.
            for (int ix2=j+1;ix2<i;ix2++) {
                err = Math.abs(M_data[ix2][1]-M_data[j][1]-(M_data[ix2][0]-M_data[j][0])*m);
                // Drops the old error key of this index before storing the new one, keeping both
                // maps in step.
                errIx.remove(Map.entry(ixErr.remove(ix2), ix2));
                errIx.put(Map.entry(err, ix2), ix2);
                ixErr.put(ix2,err);
            }
            m = (M_data[k][1]-M_data[i][1])/(M_data[k][0]-M_data[i][0]+1e-14);
            for (int ix2=i+1;ix2<k;ix2++) {
                err = Math.abs(M_data[ix2][1]-M_data[i][1]-(M_data[ix2][0]-M_data[i][0])*m);
                errIx.remove(Map.entry(ixErr.remove(ix2), ix2));
                errIx.put(Map.entry(err, ix2), ix2);
                ixErr.put(ix2,err);
            }
            err = ((Map.Entry<Double,Integer>)errIx.lastKey()).getKey();
            // Stop once there are enough points AND the deviation is small enough
            doReduce = !(data.size() >= n &&
                 ((maxY < 0.0) || (err.doubleValue() <= maxY)));
        }
        // Create the reduced matrix
        r = new double[n=data.size()][2];
        // TreeSet iterates indices in ascending order, so the output keeps the original row order.
        Iterator dataIt = data.iterator();
        for (k=0;k<n;k++) {
            i = ((Integer)dataIt.next()).intValue();
            r[k][0] = M_data[i][0];
            r[k][1] = M_data[i][1];
        }
        return new Array2DRowRealMatrix(r);
    }

    /**
     * The first column is x and the last column is y. The middle columns are copied from the first
     * row of the block, and rows are written tab-separated.
     */
    private static void writeBlock(Vector block, int N, double maxY, BufferedWriter out)
        throws IOException {
      int i,k;
      Array2DRowRealMatrix M = new Array2DRowRealMatrix(block.size(),2);
      String Row[]=(String[])block.firstElement();
      // Assumes every row of the block has as many fields as the first.
      int Col=Row.length;
      for (i=0;i<block.size();i++) {
          Row=(String[])block.elementAt(i);
          M.setEntry(i,0,DoubleParser.parseDouble(Row[0]));
          M.setEntry(i,1,DoubleParser.parseDouble(Row[Col-1]));
      }
      M=reduce(M,N,maxY);
      // Middle columns are taken from the first row only; main groups rows so that these columns
      // match the previous line.
      Row= (String[])block.elementAt(0);
      int r=M.getRowDimension();
      for (i=0;i<r;i++) {
        out.write(String.valueOf(M.getEntry(i,0))); out.write("\t");
        for (k=1;k<Col-1;k++) {
          out.write(String.valueOf(Row[k])); out.write("\t");
        }
        out.write(String.valueOf(M.getEntry(i,1))); out.write("\n");                
      }
    }
    
    /**
     * Reduces the number of points in each block of the input file
     * and writes the result to the output file.
     */
    public static void main(String args[]) {
        int i,k = 0;
        if (args.length < 4) {
          System.out.println("USAGE: MtxInterp <INP_FILE> <OUT_FILE> <MAX_PNTS> <MAX_DIFF>");
          return;
        }
        String infile = args[k++];
        String outfile= args[k++];
        // N and maxDiff are passed to reduce as the point count and the deviation limit.
        int N = Integer.parseInt(args[k++]);
        double maxDiff=DoubleParser.parseDouble(args[k++]);
        Vector block = new Vector();
        String Lf[]=null;
        String L[]=null;
        // Both are closed however processing ends, so what was written before a failure is kept.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(infile))));
             BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(outfile))))) {
            // Lines with two or fewer fields leave inBlock unchanged, so a file made only of such
            // lines forms one block.
            boolean inBlock = true;
            String line = in.readLine();
            while (line != null) {
                L = line.trim().split("\\s+");
                // A line with more than two fields stays in the block only if every middle field
                // equals the previous line's.
                if (L.length > 2) {
                    inBlock = (Lf != null);
                    for (i=1;(i<(L.length-1))&&inBlock;i++) {
                        inBlock &= (L[i].equals(Lf[i]));
                    }
                }
                if (inBlock) {
                    block.add(L);
                } else {
                    if (!block.isEmpty()) {
                        // A change in the middle fields writes out the collected block and starts
                        // over with this line.
                        writeBlock(block,N,maxDiff,out); block.clear();
                    }
                    block.add(L);
                }
                Lf = L;
                line = in.readLine();
            }
            // Writes the block still open at end of input; an empty input has none.
            if (!block.isEmpty()) writeBlock(block,N,maxDiff,out);
        } catch (Exception E) {
            // Any failure, parse errors included, is printed and ends processing.
            E.printStackTrace();
        }
    }
}
