package com.talnedor.lysmk.model;

import com.talnedor.opensdk.download.model.BasePack;

/**
 * A pack on its way to be opened, posted on the event bus after its access check: the pack, its
 * code and the name of the check scene.
 */
public class PackItem {
    public BasePack pack;
    public String packCode;
    public String packName;
}
