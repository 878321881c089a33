/*
 * Two simulator choices, distinguished only by name and ordinal.
 */
package unnamed;

public enum SimulatorType {
 NGSPICE, 
 LTSPICE
} // SimulatorType
