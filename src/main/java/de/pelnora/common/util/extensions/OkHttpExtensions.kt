package de.pelnora.common.util.extensions

import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import de.pelnora.common.tasks.onSuccessResult
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Adapts the OkHttp [Call] to a [bolts.Task], enqueued through [FirebasePerfOkHttpClient].
 * Requesting cancellation on [cancellationToken] cancels the call.
 *
 * @see Call.enqueue
 */
internal fun Call.enqueueTask(cancellationToken: CancellationToken? = null): Task<Response> {
    val tcs = TaskCompletionSource<Response>()
    // Checked before registering, so an already-cancelled token never enqueues the call.
    if (cancellationToken?.isCancellationRequested == true) {
        return Task.cancelled<Response>()
    }

    // Cancelling the call makes OkHttp report onFailure, where isCanceled turns it into a
    // cancelled task.
    cancellationToken?.register { 
        cancel() 
    }
    
    FirebasePerfOkHttpClient.enqueue(this, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (call.isCanceled()) {
                tcs.setCancelled()
            } else {
                tcs.setError(e)
            }
        }
        
        // Every HTTP status completes the task here; unsuccessful codes are turned into errors by
        // unwrapResponse.
        override fun onResponse(call: Call, response: Response) {
            tcs.setResult(response)
        }
    })
    
    return tcs.task
}

/**
 * Unwraps successful, non-null bodies directly or throws a new [Exception] containing the body
 * if the request has failed.
 *
 * @see Call.enqueueTask
 */
internal fun Task<Response>.unwrapResponse(): Task<ResponseBody> = onSuccessResult { result ->
    if (result.isSuccessful) {
        result.body ?: throw Exception("Retrofit call failed: body was null.")
    } else {
        // The message embeds the error body's content; the response is closed after reading it.
        val errorText = result.use { it.body?.string() ?: "error body was null." }
        throw Exception("Retrofit call failed: $errorText")
    }
}
