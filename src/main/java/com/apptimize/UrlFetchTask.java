package com.apptimize;

class UrlFetchTask extends NamedRunnable {

    final UrlFetchScheduler owner;
    UrlFetchTask (UrlFetchScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // request the URL, passing a handler for the result
        owner.owner.owner.settings.fetch ( owner.url, new ResponseHandler ( this ) );
    }

}
