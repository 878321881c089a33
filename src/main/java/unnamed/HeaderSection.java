package unnamed;

/**
 * File header keywords; HeaderNode uses values() as its list of sections.
 */
public enum HeaderSection {
 IBIS_VER,
 COMMENT_CHAR,
 FILE_NAME,
 FILE_REV,
 DATE,
 SOURCE,
 NOTES,
 DISCLAIMER,
 COPYRIGHT
} // HeaderSection
