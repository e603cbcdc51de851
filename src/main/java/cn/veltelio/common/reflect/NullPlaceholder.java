/*
 * Marks a null argument so parameter matching accepts it for any parameter type.
 */
package cn.veltelio.common.reflect;

public class NullPlaceholder {
}
