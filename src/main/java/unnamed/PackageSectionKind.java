package unnamed;

//Enum for representing model package sections
public enum PackageSectionKind
{
	/**
	 * Declaration order here sets the order of PackageHeaderNode's field set.
	 */
	HEADER( true ), PKGMDL( true );
	
	PackageSectionKind( boolean mul ) { }
}
