/*
 * Validator that checks one string value, returning true when it is valid.
 */
package feat2.validation;

public interface SingleValueValidator extends Validator {
    boolean validate(String value);
}
