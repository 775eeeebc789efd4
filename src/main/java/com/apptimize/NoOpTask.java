package com.apptimize;

class NoOpTask extends NamedRunnable {

    final EventListener owner;
    NoOpTask (EventListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // this method deliberately left blank

    }

}
