/*
 * A ModelBlock whose sections are the TestLoadSection constants.
 */
package unnamed;

public final class TestLoadNode extends ModelBlock {
 public TestLoadNode(final String title) {
  super(title, TestLoadSection.values());
 }
} // TestLoadNode
