/*
 * Adapts Retrofit calls to Bolts tasks. Calls are enqueued as tasks, failed calls can be retried
 * on clones, and the unwrap functions turn a finished Response into its body or a faulted task.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import de.pelnora.common.tasks.onSuccessResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> Call<T>.enqueueTask(cancellationToken: CancellationToken? = null): Task<Response<T>> {
    val tcs = TaskCompletionSource<Response<T>>()

    // An already cancelled token yields a cancelled task without enqueueing the call.
    if (cancellationToken?.isCancellationRequested == true)
        return Task.cancelled()

    // Cancelling the token cancels the call, which then reports through onFailure.
    cancellationToken?.register { this@enqueueTask.cancel() }

    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            if (call.isCanceled) {
                tcs.setCancelled()
                return
            }

            // Throwables that are not Exceptions, such as Errors, are wrapped so they can be set
            // as the task error.
            val exception = t as? Exception ?: Exception(t)
            tcs.setError(exception)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Error status codes still complete successfully here; the unwrap functions decide.
            tcs.setResult(response)
        }
    })

    return tcs.task
}

fun <T> Call<T>.enqueueRetryableTask(retries: Int = 0, interval: Long = 0,  cancellationToken: CancellationToken? = null): Task<Response<T>> {
    return enqueueTask(cancellationToken).continueWithTask {
        // Only faults retry, so HTTP error responses and cancellation return as is; retries = 2
        // allows three attempts.
        if (retries > 0 && it.isFaulted) {
            Thread.sleep(interval)

            // A Retrofit Call can run once, so each retry needs a clone.
            val newCall = clone()
            return@continueWithTask newCall.enqueueRetryableTask(retries - 1, interval, cancellationToken)
        }

        it
    }
}

fun <R> Task<Response<R>>.unwrapResponse(): Task<R> {
    return onSuccessResult {
        if (it.isSuccessful) {
            it.body() ?: throw Exception("Retrofit call failed: body was null.")
        } else {
            throw Exception("Retrofit call failed: " + (it.errorBody()?.charStream()?.readText() ?: "error body was null."))
        }
    }
}

fun <R> Task<Response<R>>.unwrapResponseThrowServerError(): Task<R> {
    return onSuccessResult {
        if (it.isSuccessful) {
            it.body() ?: throw Exception("{\"message\": \"error body was null.\"")
        } else {
            // The raw error body becomes the exception message.
            throw Exception(it.errorBody()?.charStream()?.readText() ?: "{\"message\": \"error body was null.\"")
        }
    }
}
