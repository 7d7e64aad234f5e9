/*
 * Declares an empty package-private class with no fields or methods.
 */
package box.media.audiator.design;

class DesignPlaceholder {

}
