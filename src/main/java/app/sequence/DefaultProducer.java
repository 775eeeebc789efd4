/*
 * Package-private concrete ProducerBase with no added state or behaviour.
 */
package app.sequence;

class DefaultProducer extends ProducerBase {

    public DefaultProducer() {
    }
}
