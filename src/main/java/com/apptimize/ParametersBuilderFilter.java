/*
 * Visitor that adds the attribute of each visited Event to a ConfigBuilder through withAttribute.
 * It accepts every type, Event included, so traversal always continues.
 */
package com.apptimize;

class ParametersBuilderFilter extends AcceptAllFilter {
    final CallbackRunner owner;
    final ConfigBuilder newSdkParametersBuilder;

    ParametersBuilderFilter(CallbackRunner owner, ConfigBuilder newSdkParametersBuilder) {
        int state = CallbackRunner.state;
        this.owner = owner;
        this.newSdkParametersBuilder = newSdkParametersBuilder;
        if (LockedTask.flag) {
            state++;
            CallbackRunner.state = state;
        }
    }

    @Override
    public boolean accept(Event event) {
        int state = CallbackRunner.state;
        this.newSdkParametersBuilder.withAttribute(event.getAttribute());
        if (state != 0) {
            LockedTask.flag ^= true;
        }
        return true;
    }
}
