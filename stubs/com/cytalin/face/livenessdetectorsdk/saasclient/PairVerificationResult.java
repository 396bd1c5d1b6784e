/*
 * Stand-in for the liveness SDK's result of a face SaaS comparison (not served by any registry).
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import java.util.ArrayList;
import java.util.List;

public class PairVerificationResult {
    public int rtn;
    public int result;
    public double similarity;
    public String explanation;
    public String customerDefinedContent;
    public List<String> imageContents = new ArrayList<String>();
    public boolean isAntiScreenCheckPassed;
    public double isAntiScreenCheckScore;
    public boolean isDarkIlluminationCheckPassed;
    public double isDarkIlluminationCheckScore;
    public boolean isSamePerson;
    public double similarityIdcardDatabase;
    public double similarityQueryIdcard;
    public double similarityQueryDatabase;
}
