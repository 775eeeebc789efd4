/*
 * Pulls a numeric error code out of a Retrofit error whose HTTP status is 400. It returns -1 for
 * any other error or status, and also when the body can't be converted.
 */
package messaging

import retrofit.RetrofitError

internal class ErrorResponse2 {
    val code: Int = 0

    companion object {
        @JvmStatic
        fun parseErrorCode(e: Throwable): Int {
            if (e is RetrofitError && e.response?.status == 400 ) {
                try{
                    val errorResponse = e.getBodyAs(ErrorResponse2::class.java) as ErrorResponse2
                    return errorResponse.code
                } catch(e1: RuntimeException){
                    //Body wasn't what we expected
                }
            }
            return -1;
        }
    }
}
