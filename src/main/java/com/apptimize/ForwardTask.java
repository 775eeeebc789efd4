/*
 * When the provider's state is ready, asks the controller's service to refresh if a service is
 * set. Otherwise it does nothing.
 */
package com.apptimize;

class ForwardTask extends NamedRunnable {
    final ServiceController controller;
    final Provider env;

    ForwardTask(ServiceController controller, Provider env) {
        this.controller = controller;
        this.env = env;
    }

    @Override
    public void run() {
        if (!this.env.state().isReady()) {
            ;
        } else {
            // A null service is skipped silently.
            if (null != this.controller.service) {
                this.controller.service.refresh();
            }

        }
    }
}
