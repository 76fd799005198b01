/*
 * Checks that InputValidator's phone, email, username and Chinese-text checks accept or reject
 * whole strings. Inputs that only contain a valid value inside them fail.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(InputValidator.isPhoneNumber("13800138000"));
        assertFalse(InputValidator.isPhoneNumber("2380013800"));
        // Ten digits is too short and twelve (below) too long: exactly eleven are needed.
        assertFalse(InputValidator.isPhoneNumber("1380013800"));
        // A valid number wrapped in letters fails, so the match covers the whole string.
        assertFalse(InputValidator.isPhoneNumber("a13800138000b"));
        assertFalse(InputValidator.isPhoneNumber("138001380001"));
    }

    @Test
    public void emailNamesAndChinese() {
        assertTrue(InputValidator.isEmail("a_b@example.com"));
        assertFalse(InputValidator.isEmail("a_b.example.com"));
        // Chinese characters, letters, digits and underscore are all allowed in a username.
        assertTrue(InputValidator.isValidUsername("张三_01"));
        assertFalse(InputValidator.isValidUsername("@#!"));
        assertTrue(InputValidator.containsChinese("abc中"));
        assertFalse(InputValidator.containsChinese("abc"));
    }

    @Test
    public void namesAndEmailsMustMatchWhole() {
        // One invalid character after valid Chinese text rejects the whole name.
        assertFalse(InputValidator.isValidUsername("科技!"));
        assertFalse(InputValidator.isEmail("a_b@example,com"));
        // A dot in the part before the @ is allowed.
        assertTrue(InputValidator.isEmail("first.last@example.com"));
    }
}
