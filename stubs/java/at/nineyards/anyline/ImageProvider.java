// Stand-in for the Anyline SDK (not served here): a source of camera frames.
package at.nineyards.anyline;

public interface ImageProvider {
}
