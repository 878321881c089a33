*******************************************************************************
* $CKTNAME: IBIS model $MDLNAME, $CNRTYPE range, RAMP shape, for $SPCNAME
* from $IBSFILE, written $MDLDATE
* dV/dt_r = $DVTRSTR, dV/dt_f = $DVTFSTR
* pins: PAD (the pin), DIN (data), DEN (enable), NVCC (supply), NVSS (ground)
*******************************************************************************
.SUBCKT $CKTNAME PAD DIN DEN NVCC NVSS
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
* V(PUI) and V(PDI) are the pull-up and pull-down currents at the die voltage
XPU PUI NVSS NVCC DIE $MODELPU
XPD PDI NVSS DIE NVSS $MODELPD
RPUI PUI NVSS 1G
RPDI PDI NVSS 1G
* V(RMP) slews between 0 and VCC at the [Ramp] rates: 1/DVTRVAL amperes into 10 fF
CRMP RMP NVSS 10f
BRMP NVSS RMP I = max(-1/$DVTFVAL, min(1/$DVTRVAL, ((V(DIN,NVSS) > V(NVCC,NVSS)/2 && V(DEN,NVSS) > V(NVCC,NVSS)/2 ? V(NVCC,NVSS) : 0) - V(RMP,NVSS)) * 100/$DVTRVAL))
* pull-up on in proportion to V(RMP), pull-down for the rest while enabled
BPU DIE NVCC I = V(RMP,NVSS) / V(NVCC,NVSS) * V(PUI,NVSS)
BPD DIE NVSS I = (V(DEN,NVSS) > V(NVCC,NVSS)/2 ? 1 - V(RMP,NVSS) / V(NVCC,NVSS) : 0) * V(PDI,NVSS)
.ENDS $CKTNAME

$INPUDSC

$INPDDSC

$INPCDSC

$INGCDSC
