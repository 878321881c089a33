*******************************************************************************
* $CKTNAME: IBIS input model $MDLNAME, $CNRTYPE range, for $SPCNAME
* from $IBSFILE, written $MDLDATE
* pins: PAD (the pin), NVCC (supply), NVSS (ground)
*******************************************************************************
.SUBCKT $CKTNAME PAD NVCC NVSS
$VCCVOLT
$VSSVOLT
* package from the pin to the die, and the die capacitance
RPKG PAD PKG $RPKGVAL
LPKG PKG DIE $LPKGVAL
CPKG PAD NVSS $CPKGVAL
CCOMP DIE NVSS $COMPVAL
* clamps: currents into the die, against VCC - V(DIE) and V(DIE)
XPC DIE NVCC NVCC DIE $MODELPC
XGC DIE NVSS DIE NVSS $MODELGC
.ENDS $CKTNAME

$INPCDSC

$INGCDSC
