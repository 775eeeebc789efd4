/*
 * One-method contract: build returns an a_2, added to e0_2's members.
 */
package app.http;

import io.ktor.http.a_2;

public interface HttpMessageBuilder extends io.ktor.util.e0_2 {
  a_2 build();
}
