package assets;

/** A set of loaded resources shared by several users (only named as a type by the story scene). */
public class ResourceSet {
}
