/*
 * Validator that checks one value of any object type in one call.
 */
package feat2.validation;

public interface ObjectValidator extends Validator {
    boolean validate(Object value);
}
