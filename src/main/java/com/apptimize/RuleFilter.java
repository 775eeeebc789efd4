/*
 * Scope-stack filter that turns each PendingItems into SettingsFlags by evaluating it against a
 * fixed context. The pending events match if any one evaluates true, and the sent events match
 * only if all do. The rule state also depends on the flag already on top of the stack.
 */
package com.apptimize;

import java.util.List;

/**
 * A filter which evaluates pending and sent items against the context and pushes
 * the derived flags down the stack.
 */
public class RuleFilter extends ScopeStack<PendingItems, SettingsFlags> {
  private final EvalContext context;

  public RuleFilter(EvalContext context) {
    super(PendingItems.class, SettingsFlags.defaults());
    this.context = context;
  }

  private static boolean anyMatches(List<PendingItem> list, EvalContext context) {
    final boolean debugBuild = ScopeStack.debugEnabled;

    for ( PendingItem item : list ) {
      Boolean result = item.evaluate(context);
      // A null evaluation result counts as no match.
      if ( result != null && result ) {
        return true;
      }
      if (debugBuild) break;
    }
    return false;
  }

  public boolean isModeFlagSet() {
    return peek().modeFlag;
  }

  public boolean isVariantFlagSet() {
    return peek().variantFlag;
  }

  public boolean isRuleFlagSet() {
    return peek().ruleFlag;
  }

  @Override
  protected SettingsFlags transform(PendingItems data) {
    final boolean debugBuild = ScopeStack.debugEnabled;

    boolean anyPending = anyMatches(data.getPendingEvents(), context);
    boolean allSent = allMatch(data.getSentEvents(), context);
    // This reads the current top of the stack, since the flags for this item are not built yet.
    boolean ruleFlag = isRuleFlagSet();
    // Inactive when nothing matches; when only the sent items match, the previous flag decides.
    boolean inactive = !anyPending && (!allSent || ruleFlag);
    // Example: no pending item matches, all sent items match, and the previous rule flag is false,
    // so inactive = true && (false || false) = false, giving ACTIVE.
    RuleState state = inactive ? RuleState.INACTIVE : RuleState.ACTIVE;
    VariantMode variant = anyPending ? VariantMode.MATCHED : VariantMode.UNMATCHED;
    Mode mode = allSent ? Mode.MATCHED : Mode.UNMATCHED;

    SettingsFlags result = new SettingsFlags(state, variant, mode);
    if (debugBuild) {
      NamedRunnable.enabled = !NamedRunnable.enabled;
    }
    return result;
  }

  private static boolean allMatch(List<PendingItem> list, EvalContext context) {
    final boolean debugBuild = ScopeStack.debugEnabled;

    // A null sent list counts as all matched, and an empty list also returns true.
    if (list == null) {
      return true;
    }
    for ( PendingItem item : list ) {
      Boolean result = item.evaluate(context);
      if ( result == null || !result ) {
        return false;
      }
      if (debugBuild) break;
    }
    return true;
  }
}
