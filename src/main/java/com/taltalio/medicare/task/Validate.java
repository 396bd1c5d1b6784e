/*
 * Process-wide flag that BaseActivity checks before validating the signature; it starts true.
 */
package com.taltalio.medicare.task;

public class Validate {

    protected static boolean isValidate = true;
}
