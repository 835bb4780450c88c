/*
 * Maps the JSON model to the domain Session; a Timeout of 20 minutes sets validUntil 1,200,000 ms
 * after now.
 */
@file:JvmName("ShoppingCartRepositoryKt")

package de.daldarel.profiberaterapp.fischer_connect.data.service

fun SessionModel.toDomain(): Session = Session(
    sessionId = SessionId(SessionId),
    isNew = IsNew(IsNew),
    timeout = Timeout(Timeout),
    validUntil = ValidUntil(System.currentTimeMillis() + Timeout * 1000 * 60)
)
