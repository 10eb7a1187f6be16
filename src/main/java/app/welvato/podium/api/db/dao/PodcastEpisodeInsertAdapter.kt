/*
 * Writes one PodcastEpisodeModel as a new podcastEpisode row. The base adapter prepares the SQL
 * from createQuery and calls bind for each entity, whose 14 positions follow the column list in
 * order.
 */
package app.welvato.podium.api.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeModel

@Suppress("UNCHECKED_CAST")
internal class PodcastEpisodeInsertAdapter : EntityInsertAdapter<PodcastEpisodeModel>() {
  /**
   * OR ABORT makes a constraint conflict fail the statement with an error instead of replacing or
   * skipping the row.
   */
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `podcastEpisode` (`id`,`guid`,`origin`,`link`,`title`,`description`,`imageUrl`,`author`,`pubDate`,`duration`,`audioUrl`,`podcastTitle`,`imageSeedColor`,`new`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PodcastEpisodeModel) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.guid)
    statement.bindText(3, entity.origin)
    statement.bindText(4, entity.link)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.description)
    // imageUrl is the only nullable field; null is written as SQL NULL.
    val _tmpimageUrl: String? = entity.imageUrl
    if (_tmpimageUrl == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpimageUrl)
    }
    statement.bindText(8, entity.author)
    statement.bindLong(9, entity.pubDate)
    statement.bindLong(10, entity.duration.toLong())
    statement.bindText(11, entity.audioUrl)
    statement.bindText(12, entity.podcastTitle)
    statement.bindLong(13, entity.imageSeedColor.toLong())
    // The boolean is stored as 1 or 0, which the paging sources read back as nonzero or zero.
    val _tmp: Int = if (entity.new) 1 else 0
    statement.bindLong(14, _tmp.toLong())
  }
}
