/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talnedor.lysmk.view;

class RefreshStateSwitchMap {

}
