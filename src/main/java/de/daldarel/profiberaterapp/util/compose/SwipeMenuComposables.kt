/*
 * Keeps composable lambdas as fields of one object, so each lambda value is created once and then
 * shared by reference instead of being rebuilt at each use. Most fields just point at separately
 * defined lambda values. lambda_3 is the only field with an inline body: it draws a card whose
 * content is lambda_2.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the swipe menu.
internal object `ComposableSingletons$SwipeMenuKt` {
    internal val lambda_1: @Composable () -> Unit = SwipeMenuLambda1

    /**
     * Serves as the card content inside lambda_3, so changing it changes what that card shows.
     */
    internal val lambda_2: @Composable () -> Unit = SwipeMenuLambda8

    /**
     * fillMaxSize takes the available space, but requiredHeight then forces exactly 80 dp even
     * when the parent offers a different height; the caller supplies the shape.
     */
    internal val lambda_3: @Composable (Shape) -> Unit = { shape: Shape ->
      Card(
        modifier = Modifier.fillMaxSize().requiredHeight(80.dp),
        shape = shape,
        backgroundColor = Color(0xFF505160),
        content = lambda_2,
      )
    }

    /**
     * The LazyItemScope receiver lets this be passed straight in as the item content of a lazy
     * list, and lambda_7, lambda_10 and lambda_13 have the same form.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = SwipeMenuLambda10

    internal val lambda_5: @Composable () -> Unit = SwipeMenuLambda11

    /**
     * Like lambda_3 and lambda_9, this takes the Shape from its caller.
     */
    internal val lambda_6: @Composable (Shape) -> Unit = SwipeMenuLambda12

    internal val lambda_7: @Composable LazyItemScope.() -> Unit = SwipeMenuLambda13

    internal val lambda_8: @Composable () -> Unit = SwipeMenuLambda14

    internal val lambda_9: @Composable (Shape) -> Unit = SwipeMenuLambda15

    internal val lambda_10: @Composable LazyItemScope.() -> Unit = SwipeMenuLambda2

    internal val lambda_11: @Composable () -> Unit = SwipeMenuLambda3

    internal val lambda_12: @Composable (Shape) -> Unit = SwipeMenuLambda4

    internal val lambda_13: @Composable LazyItemScope.() -> Unit = SwipeMenuLambda5

    internal val lambda_14: @Composable () -> Unit = SwipeMenuLambda6

    internal val lambda_15: @Composable () -> Unit = SwipeMenuLambda7
}
