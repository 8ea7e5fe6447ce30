/*
 * An abstract, package-private class with no members.
 */
package app.util;

abstract class FileBase {
}
