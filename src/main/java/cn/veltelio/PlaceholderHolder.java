/*
 * Declares an empty package-private class with no members.
 */
package cn.veltelio;

class PlaceholderHolder {
}
