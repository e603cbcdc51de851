package cn.veltelio.mlink.exception;

/**
 * Unchecked error of the mLink part, e.g. a factory constructed by reflection.
 */
public class MLinkException extends RuntimeException {
    public MLinkException(String message) {
        super(message);
    }
}
