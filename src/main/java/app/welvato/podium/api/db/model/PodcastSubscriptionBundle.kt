package app.welvato.podium.api.db.model

data class PodcastSubscriptionBundle(
    val podcast: PodcastModel,
    val subscription: PodcastSubscriptionModel,
)
