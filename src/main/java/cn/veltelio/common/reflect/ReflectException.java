package cn.veltelio.common.reflect;

/**
 * Unchecked wrapper for a failed reflective lookup or call.
 */
public class ReflectException extends RuntimeException {
    public ReflectException(Throwable cause) {
        super(cause);
    }
}
