/*
 * Empty package-private class with no members or state.
 */
package com.talnedor.lysmk.scan;

class ScanModuleMarker {
}
