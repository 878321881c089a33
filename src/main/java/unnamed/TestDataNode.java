/*
 * A ModelBlock whose sections are the TestDataSection constants.
 */
package unnamed;

public final class TestDataNode extends ModelBlock {
 public TestDataNode(final String title) {
  super(title, TestDataSection.values());
 }
} // TestDataNode
