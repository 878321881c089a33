*******************************************************************************
* $CKTNAME: IBIS model $MDLNAME, $CNRTYPE range, COEF shape, for $SPCNAME
* from $IBSFILE, written $MDLDATE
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
* pull-up and pull-down currents, scaled by V(KU) and V(KD)
XPU DIE NVCC NVCC DIE KU $MODELPU
XPD DIE NVSS DIE NVSS KD $MODELPD
* V(DH) is the data state, V(DL) the same about 70 ps later
BDH DH NVSS V = V(DIN,NVSS) > V(NVCC,NVSS)/2 ? 1 : 0
RDL DH DL 10k
CDL DL NVSS 10f
* V(TNS) counts nanoseconds since the last data edge; the switch resets it at each edge
BRS RS NVSS V = (V(DH,NVSS) > 0.5 && V(DL,NVSS) < 0.5) || (V(DH,NVSS) < 0.5 && V(DL,NVSS) > 0.5) ? 0 : -1
STNS TNS TRS RS NVSS SMOD
RTRS TRS NVSS 1
ITNS NVSS TNS 1m
CTNS TNS NVSS 1p
RTNS TNS NVSS 1MEG
* coefficients at V(TNS): the _R pair after a rising edge, the _F pair after a falling one
XKUR KUR NVSS TNS NVSS $MODLKUR
XKDR KDR NVSS TNS NVSS $MODLKDR
XKUF KUF NVSS TNS NVSS $MODLKUF
XKDF KDF NVSS TNS NVSS $MODLKDF
RKUR KUR NVSS 1G
RKDR KDR NVSS 1G
RKUF KUF NVSS 1G
RKDF KDF NVSS 1G
BKU KU 0 V = V(DEN,NVSS) > V(NVCC,NVSS)/2 ? (V(DH,NVSS) > 0.5 ? V(KUR,NVSS) : V(KUF,NVSS)) : 0
BKD KD 0 V = V(DEN,NVSS) > V(NVCC,NVSS)/2 ? (V(DH,NVSS) > 0.5 ? V(KDR,NVSS) : V(KDF,NVSS)) : 0
.ENDS $CKTNAME

$INPUDSC

$INPDDSC

$INPCDSC

$INGCDSC

$COEFKUR

$COEFKDR

$COEFKUF

$COEFKDF
