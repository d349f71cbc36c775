/*
 * Validator that checks a whole array of string values in one call.
 */
package feat2.validation;

public interface ArrayValueValidator extends Validator {
    boolean validate(String[] values);
}
