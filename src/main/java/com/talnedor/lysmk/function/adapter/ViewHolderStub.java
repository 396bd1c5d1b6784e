/*
 * Declares an empty package-private class with no members.
 */
package com.talnedor.lysmk.function.adapter;

class ViewHolderStub {
}
