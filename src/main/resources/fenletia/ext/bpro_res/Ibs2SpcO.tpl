* $CKTNAME: output buffer $MDLNAME ($CNRTYPE) from $IBSFILE, for $SPCNAME, written $MDLDATE
* ngspice -b -r $RAWFILE <this file>; LTspice writes $RAWFILE itself
.INCLUDE $LIBFILE
.PARAM VCC=$VCCVOLT
VVCC NVCC 0 {VCC}
* enable on, a data pulse, into the [Ramp] R_load default of 50 ohm
VDEN DEN 0 {VCC}
VDIN DIN 0 PULSE(0 {VCC} 2n 0.1n 0.1n 8n 20n)
XBUF PAD DIN DEN NVCC 0 $CKTNAME
RLOAD PAD 0 50
.TRAN $SIMSTEP 40n
.MEAS TRAN VHIGH AVG V(PAD) FROM=8n TO=10n
.MEAS TRAN VLOW AVG V(PAD) FROM=18n TO=20n
.END
