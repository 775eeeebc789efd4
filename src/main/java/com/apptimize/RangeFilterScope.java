package com.apptimize;

/**
 * ScopeStack whose value is true while the enclosing value is true and the scope position lies within one of the event's ranges.
 */
class RangeFilterScope extends ScopeStack<Event, Boolean>
{
    KeyedFilter scopeId;

    public RangeFilterScope()
    {
        super(Event.class, true);
    }

    @Override
    protected Boolean transform(Event raw)
    {
        final int guard = LoopFlags.level;
        final boolean active = peek();
        boolean matches = false;
        for (RuleEntry entry : raw.ranges().entries())
        {
                if (active &&
                        scopeId.position() >= entry.start() &&
                        scopeId.position() < entry.end())
            {
                matches = true;
                break;
            }
            if (guard != 0)
            {
                break;
            }
        }
        return matches;
    }
}
