/*
 * A model block for [External Circuit], titled with its single section's name.
 */
package unnamed;

public final class ExternalCircuitNode extends ModelBlock {
 public ExternalCircuitNode() {
  super(ExternalCircuitSection.EXTERNAL_CIRCUIT.name(), ExternalCircuitSection.values());
 }
} // ExternalCircuitNode
