/*
 * Plain keyword constants with no fields or behaviour beyond name and ordinal.
 */
package unnamed;

enum ModelInfoKeyword {
 SPCNAME,
 MDLDATE,
 MDLNAME,
 CKTNAME,
 VCCVOLT,
 VSSVOLT,
 SIMSTEP,
 RAWFILE,
 LIBFILE,
 IBSFILE,
 CNRTYPE,
 RPKGVAL,
 LPKGVAL,
 CPKGVAL,
 COMPVAL,
 MODELPU,
 MODELPD,
 MODELPC,
 MODELGC,
 INPUDSC,
 INPDDSC,
 INPCDSC,
 INGCDSC,
 TABLENA
} // ModelInfoKeyword
