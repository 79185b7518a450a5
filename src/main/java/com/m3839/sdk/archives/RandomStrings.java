/*
 * Builds a 16-character token in which each character is independently a capital letter, a
 * lowercase letter or a digit, with each category equally likely.
 */
package com.m3839.sdk.archives;

import java.util.Random;

/**
 * Generate random string.
 */
public final class RandomStrings {

    /**
     * Construct a random string of 16 letters and digits.
     *
     * @return a random string
     */
    public static String randomString() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            int choice = random.nextInt(3);
            switch (choice) {
                case 0:
                    // Math.random() * 25 + 65 lies in [65, 90), and rounding maps it to 65..90,
                    // which is 'A' through 'Z'; the same steps with 97 give 'a' through 'z'.
                    sb.append(String.valueOf((char) (Math.round(Math.random() * 25 + 65))));
                    break;
                case 1:
                    sb.append(String.valueOf((char) (Math.round(Math.random() * 25 + 97))));
                    break;
                case 2:
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + choice);
            }
        }
        return sb.toString();
    }
}
