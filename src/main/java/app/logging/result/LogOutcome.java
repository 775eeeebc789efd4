/*
 * Defines two stateless singleton outcomes, NoneOutcome and LogTextTooLong. Each has a private
 * constructor and one INSTANCE set in a static block, so callers can compare outcomes with ==.
 * equals also accepts any object of the same class. hashCode returns a fixed constant, so equal
 * objects hash alike.
 */
package app.logging.result;

public interface LogOutcome {
    final class NoneOutcome implements LogOutcome {
        public static final LogOutcome.NoneOutcome INSTANCE;

        private NoneOutcome() {}

        public String toString() {
            return "None";
        }

        public int hashCode() {
            return -114394274;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof LogOutcome.NoneOutcome;
        }

        static {
            INSTANCE = new LogOutcome.NoneOutcome();
        }
    }

    final class LogTextTooLong implements LogOutcome {
        public static final LogOutcome.LogTextTooLong INSTANCE;

        private LogTextTooLong() {}

        public String toString() {
            return "LogTextTooLong";
        }

        public int hashCode() {
            return -1693503803;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof LogOutcome.LogTextTooLong;
        }

        static {
            INSTANCE = new LogOutcome.LogTextTooLong();
        }
    }
}
