* $CKTNAME: input buffer $MDLNAME ($CNRTYPE) from $IBSFILE, for $SPCNAME, written $MDLDATE
* ngspice -b -r $RAWFILE <this file>; LTspice writes $RAWFILE itself
.INCLUDE $LIBFILE
.PARAM VCC=$VCCVOLT
VVCC NVCC 0 {VCC}
* a source that swings past both rails, through 50 ohm to the pin
VSRC SRC 0 PULSE({-VCC} {2*VCC} 2n 1n 1n 8n 20n)
RSRC SRC PAD 50
XBUF PAD NVCC 0 $CKTNAME
.TRAN $SIMSTEP 40n
.MEAS TRAN VHIGH MAX V(PAD)
.MEAS TRAN VLOW MIN V(PAD)
.END
