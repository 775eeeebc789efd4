/*
 * Validates a username through a fixed chain of checks, stopping at the first failure. The checks
 * run in this order: too short, too long, contains a space, then characters outside an allowed
 * set. Only a string that passes every check becomes Valid. Each rejection is wrapped in Invalid
 * with the matching UsernameValidationError.
 */
package com.pridetix.geocaching.intro.util;

public final class UsernameValidatorKt {
    /**
     * Validate username and retrieve validation error if invalid
     */
    public static final UsernameValidationResult validateUsername(Validatable validateUsername, String username) {
        UsernameValidationResult res;
        String usernameTrimmed = k.p0.n_2.f((CharSequence) username).toString();
        // Lengths 2 through 20 pass. For example, "a" gives TooShort and a 21-character name gives
        // TooLong.
        if (usernameTrimmed.length() < 2) {
            res = new UsernameValidationResult.Invalid(UsernameValidationError.TooShort.INSTANCE);
        } else if (usernameTrimmed.length() > 20) {
            res = new UsernameValidationResult.Invalid(UsernameValidationError.TooLong.INSTANCE);
        } else if (k.p0.n_2.a((CharSequence) usernameTrimmed, (CharSequence) " ", false, 2, (Object) null)) {
            res = new UsernameValidationResult.Invalid(UsernameValidationError.NoSpacesAllowed.INSTANCE);
        } else {
            UsernameValidationResult result;
            // The character class admits underscore, ASCII letters, digits and the listed
            // lowercase accented letters. Uppercase accented letters are not in the list, so they
            // are rejected.
            String illegalCharEx = "^[_a-zA-Z0-9äöüëïÿæœßáéíóúýàèìòùâêîôûçñåůčěňřšžťøď]*$";
            StringBuilder sb = new StringBuilder();
            int length = usernameTrimmed.length();
            for (int i = 0; i < length; i++) {
                char element = usernameTrimmed.charAt(i);
                // Each character is matched on its own as a one-character string. Characters that
                // fail the match are collected in input order, including repeats.
                boolean it = new k.p0.k_2(illegalCharEx).b(String.valueOf(element));
                if (!it) {
                    sb.append(element);
                }
            }
            String invalidCharacters = k.d0.l_2.a(k.d0.l_2.d((Iterable) k.p0.n_2.j(sb.toString())), " ", null, null, 0, null, null, 62, null);
            // An empty string here means no character was collected, so the username is accepted
            // as Valid.
            boolean validUsername = invalidCharacters.length() == 0;
            if (validUsername) {
                result = new UsernameValidationResult.Valid(usernameTrimmed);
            } else {
                result = new UsernameValidationResult.Invalid(new UsernameValidationError.InvalidCharacters(invalidCharacters));
            }
            res = result;
        }
        return res;
    }
}
