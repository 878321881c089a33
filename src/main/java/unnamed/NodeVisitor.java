/*
 * Declares one visit overload per parse-tree context class, and each context's accept calls it
 * after checking that the visitor is a NodeVisitor. The overload is picked from the context's own
 * static type, so no context needs a cast. Any other ParseTreeVisitor only gets visitChildren.
 */
package unnamed;

/**
 * Visitor over the parse-tree contexts of an IBIS file: one visit per rule context, which the
 * contexts call from accept.
 */
public interface NodeVisitor<T> {
  /**
   * No overload takes a plain ParserRuleContext, so a caller holding only that type must go
   * through accept. A new context class needs its own overload here, which every implementor must
   * then supply.
   */
  T visit(IbisFileContext ctx);

  T visit(RuleContext1 ctx);

  T visit(HeaderContext ctx);

  T visit(ComponentContext ctx);

  T visit(ComponentSpecContext ctx);

  T visit(CircuitCallContext ctx);

  T visit(ComponentEntryContext ctx);

  T visit(Rule7Context ctx);

  T visit(Rule8Context ctx);

  T visit(RuleContext9 ctx);

  T visit(ModelSelectorContext ctx);

  T visit(ModelSelectorEntryContext ctx);

  T visit(ModelContext ctx);

  T visit(ModelSpecContext ctx);

  T visit(ReceiverThresholdsContext ctx);

  T visit(ModelParamContext ctx);

  T visit(RampContext ctx);

  T visit(DataTableContext ctx);

  T visit(WaveformContext ctx);

  T visit(RuleContext19 ctx);

  T visit(ModelLineContext ctx);

  T visit(RuleContext21 ctx);

  T visit(SubmodelContext ctx);

  T visit(SubmodelSpecContext ctx);

  T visit(DefinePackageModelContext ctx);

  T visit(PackageModelEntryContext ctx);

  T visit(ModelDataContext ctx);

  T visit(MatrixContext ctx);

  T visit(MatrixRowContext ctx);

  T visit(ExternalCircuitContext ctx);

  T visit(ExternalCircuitEntryContext ctx);

  T visit(TestDataContext ctx);

  T visit(TestLoadContext ctx);

  T visit(LineContext ctx);

  T visit(TableRowsContext ctx);

  T visit(RuleContext35Context ctx);

  T visit(Rule36Context ctx);

  T visit(RuleContext37 ctx);

  T visit(ModelBlockContext ctx);

  T visit(FixtureContext ctx);

  T visit(Rule40Context ctx);

  T visit(Rule41Context ctx);
} // NodeVisitor
