/*
 * Each constant reads its template's lines through ResourceLoader, relative to SpcWriter, once
 * when the enum initialises, and getTemplate returns that stored array.
 */
package unnamed;

import fenletia.ext.comm_util.ResourceLoader;

public enum TemplateKind {
 RAMP("fenletia/ext/bpro_res/SpcRamp.tpl"),
 COEF("fenletia/ext/bpro_res/SpcCoef.tpl");
    
 private final String[] templateLines;
 
 TemplateKind(final String templatePath) {
  templateLines = ResourceLoader.readLines(SpcWriter.class, templatePath, true);
 }
 
 protected final String[] getTemplate() {
  return templateLines;
 }
} // TemplateKind
