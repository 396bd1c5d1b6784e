// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.dom;

/**
 * Stand-in for the Weex SDK (not served): the DOM node of a component. The stand-in renderer builds no DOM.
 */
public class WXDomObject {
}
