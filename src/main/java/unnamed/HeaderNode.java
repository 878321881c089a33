package unnamed;

/**
 * The header keywords of a file, [IBIS Ver] to [Copyright].
 */
public final class HeaderNode extends ModelBlock {
 public HeaderNode() {
  super(FileSection.HEADER.name(), HeaderSection.values());
 }
} // HeaderNode
