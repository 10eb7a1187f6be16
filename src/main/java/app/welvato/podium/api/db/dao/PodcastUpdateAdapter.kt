/*
 * Writes all columns of a PodcastModel back to the podcast row that has the same origin. The Room
 * adapter takes its SQL from createQuery and calls bind once for each entity before it runs the
 * statement.
 */
package app.welvato.podium.api.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastModel

/**
 * A [EntityDeleteOrUpdateAdapter] implementation for the [PodcastModel] entity.
 */
public class PodcastUpdateAdapter : EntityDeleteOrUpdateAdapter<PodcastModel>() {
  /**
   * OR ABORT stops this statement on a constraint violation and undoes its changes. An origin that
   * matches no row leaves the table unchanged.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `podcast` SET `origin` = ?,`link` = ?,`title` = ?,`description` = ?,`author` = ?,`imageUrl` = ?,`imageSeedColor` = ?,`languageCode` = ?,`fileSize` = ?,`overrideTitle` = ?,`skipBeginning` = ?,`skipEnding` = ? WHERE `origin` = ?"

  /**
   * Placeholders 1 to 12 follow the order of the SET list. Int fields are widened to Long, so a
   * skipBeginning of 30 is bound as 30L.
   */
  protected override fun bind(statement: SQLiteStatement, entity: PodcastModel) {
    statement.bindText(1, entity.origin)
    statement.bindText(2, entity.link)
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.description)
    statement.bindText(5, entity.author)
    statement.bindText(6, entity.imageUrl)
    statement.bindLong(7, entity.imageSeedColor.toLong())
    statement.bindText(8, entity.languageCode)
    statement.bindLong(9, entity.fileSize)
    statement.bindText(10, entity.overrideTitle)
    statement.bindLong(11, entity.skipBeginning.toLong())
    statement.bindLong(12, entity.skipEnding.toLong())
    // The thirteenth placeholder is the WHERE key, so the row is found by the entity's origin. The
    // same origin is also written back to the row through placeholder 1.
    statement.bindText(13, entity.origin)
  }
}
