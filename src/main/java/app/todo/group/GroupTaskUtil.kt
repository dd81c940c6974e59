@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "OPT_IN_USAGE_ERROR")

package app.todo.group

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import account.AuthHandler
import com.evteria.todo.MyApplication
import com.evteria.todo.R
import com.evteria.todo.network.domain.IntResult
import java.io.File
import java.math.BigDecimal
import java.util.Arrays
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import app.model2.TaskEvent
import app.model2.TodoItem2
import app.model2.TodoProgress
import org.joda.time.LocalDate
import app.model2.TodoTask
import app.model2.TodoTemplate
import app.net.ApiClient
import app.repeat.RepeatUtil
import app.repository.ItemRepository
import app.repository.ItemRepository2
import app.repository.TaskRepository2
import app.repository.TaskRepository3
import app.repository.TaskRepository4
import app.repository.TaskRepository5
import app.repository.TodoTaskRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sync.EmailAuthCodeSendCallback
import app.sync.UpdatePhoneSendAuthCodeCallback
import app.util.FileUtil
import app.util.LogUtil
import app.util.SharedPreUtil
import toast.ToastUtils

/**
 * As the group functions use them, a group keeps its id in startTime, its parent's id in endTime,
 * and its position among siblings, counted from 1, in repeatCount. done marks it removed. A task
 * (TodoItem2) keeps its group in createTime, its position in priority and its id in updateTime;
 * isSynced marks it removed.
 */
class GroupTaskUtil : okhttp3.CookieJar, Callback<IntResult>, com.google.gson.internal.ObjectConstructor<Any> {

    companion object {

        @JvmField
        var appContext: Context? = null

        @JvmField
        var cachedFlag: Boolean? = null

        /**
         * Each repository is built on first use with the context given at that call and then kept
         * in this field. addTask uses the Cache fields and the other functions use the Store
         * fields, so the two sets are separate instances.
         */
        @JvmField
        var groupCache: TaskRepository2? = null

        @JvmField
        var taskCache: TaskRepository4? = null

        @JvmField
        var historyCache: TaskRepository3? = null

        @JvmField
        var groupStore: TaskRepository2? = null

        @JvmField
        var taskStore: TaskRepository4? = null

        @JvmField
        var historyStore: TaskRepository3? = null

        @JvmField
        var collaboratorStore: TaskRepository5? = null

        @JvmField
        var reminderStore: ItemRepository2? = null

        @JvmField
        var syncStore: TodoTaskRunner? = null

        @JvmField
        var collaboratorCache: ItemRepository? = null

        @JvmField
        var friendStore: app.repository.FriendRepository? = null

        @JvmField
        var eventStore: app.repository.EventRepository? = null

        @JvmField
        val HEX_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        /**
         * An entry's position is its C40 value. The first three slots are shift codes rather than
         * characters, and '*' only fills those places.
         */
        @JvmField
        val C40_BASIC_SET_CHARS = charArrayOf(
            '*', '*', '*', ' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z'
        )

        @JvmField
        val C40_SHIFT2_SET_CHARS = charArrayOf(
            '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', ':',
            ';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_'
        )

        /**
         * Text differs from C40 only in letter case within the basic set.
         */
        @JvmField
        val TEXT_BASIC_SET_CHARS = charArrayOf(
            '*', '*', '*', ' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z'
        )

        /**
         * This is the same array as the C40 shift 2 set, so changing one changes the other.
         */
        @JvmField
        val TEXT_SHIFT2_SET_CHARS: CharArray = C40_SHIFT2_SET_CHARS

        /**
         * Text shift 3 starts at '`' and holds the uppercase letters.
         */
        @JvmField
        val TEXT_SHIFT3_SET_CHARS = charArrayOf(
            '`', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '{', '|', '}', '~', '\u007f'
        )

        @JvmField
        val RESUME_TOKEN = kotlinx.coroutines.internal.Symbol("RESUME_TOKEN")

        @JvmField
        val REMOVED_TASK = kotlinx.coroutines.internal.Symbol("REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY = kotlinx.coroutines.internal.Symbol("CLOSED_EMPTY")

        @JvmField
        val NULL_SYMBOL = kotlinx.coroutines.internal.Symbol("NULL")

        @JvmField
        val UNINITIALIZED = kotlinx.coroutines.internal.Symbol("UNINITIALIZED")

        @JvmField
        val INSTANCE = GroupTaskUtil()

        /**
         * These attribute id arrays are read with obtainStyledAttributes. Their order fixes the
         * index each attribute is read from, so entries cannot be reordered without changing the
         * readers.
         */
        @JvmField
        val COLOR_STATE_LIST_ITEM = intArrayOf(
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha,
            R.attr.lStar
        )

        @JvmField
        val FONT_FAMILY = intArrayOf(
            R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_FAMILY_FONT = intArrayOf(
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
            R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_COLOR = intArrayOf(
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val GRADIENT_COLOR_ITEM = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val ALARM_SLIDER_VIEW = intArrayOf(
            R.attr.AlarmSliderView_Left_BackgroundColor, R.attr.AlarmSliderView_Left_Text,
            R.attr.AlarmSliderView_Middle_BackgroundColor, R.attr.AlarmSliderView_Middle_Drawable,
            R.attr.AlarmSliderView_Middle_Text, R.attr.AlarmSliderView_Right_BackgroundColor,
            R.attr.AlarmSliderView_Right_Text, R.attr.AlarmSliderView_backgroundColor, R.attr.AlarmSliderView_textSize
        )

        @JvmField
        val CIRCLE_IMAGE_VIEW = intArrayOf(
            R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_border_width,
            R.attr.civ_fill_color
        )

        @JvmField
        val CLIP_VIEW = intArrayOf(R.attr.clipBorderWidth, R.attr.clipType, R.attr.mHorizontalPadding)

        @JvmField
        val CIRCLE_PROGRESS = intArrayOf(
            R.attr.borderWidth, R.attr.innerColor, R.attr.mainTextSize, R.attr.minorTextSize,
            R.attr.outerColor, R.attr.relaxColor, R.attr.textColor
        )

        @JvmField
        val SWITCH_BUTTON = intArrayOf(R.attr.closeColor, R.attr.closeText, R.attr.openColor, R.attr.openText)

        @JvmField
        val LABEL_IMAGE_VIEW = intArrayOf(
            R.attr.labelImageViewSelected, R.attr.labelImageViewTintColor,
            R.attr.labelImageViewUnSelected
        )

        @JvmField
        val NUMBER_PICKER = intArrayOf(
            R.attr.addZero, R.attr.endNum, R.attr.pickerMaxTextSize, R.attr.pickerMinTextSize,
            R.attr.pickerTextColor, R.attr.startNum
        )

        @JvmField
        val STAR_RATING = intArrayOf(
            R.attr.currentGrade, R.attr.gradeNumber, R.attr.starClickable, R.attr.starSelected,
            R.attr.starTintColor, R.attr.starUnSelected
        )

        @JvmField
        val TIMELINE = intArrayOf(
            R.attr.endLineColor, R.attr.lineOrientation, R.attr.linePadding, R.attr.lineStyle,
            R.attr.lineStyleDashGap, R.attr.lineStyleDashLength, R.attr.lineWidth, R.attr.marker, R.attr.markerInCenter,
            R.attr.markerPaddingBottom, R.attr.markerPaddingLeft, R.attr.markerPaddingRight, R.attr.markerPaddingTop,
            R.attr.markerSize, R.attr.startLineColor
        )

        @JvmField
        val DOT_INDICATOR = intArrayOf(
            R.attr.colorSelected, R.attr.colorUnSelected, R.attr.dotDiameter, R.attr.dotNumber,
            R.attr.dotSelected, R.attr.dotUnSelected
        )

        @JvmField
        val VOICE_LINE_VIEW = intArrayOf(
            R.attr.fineness, R.attr.lineSpeed, R.attr.maxVolume, R.attr.middleLine,
            R.attr.middleLineHeight, R.attr.rectInitHeight, R.attr.rectSpace, R.attr.rectWidth, R.attr.sensibility,
            R.attr.viewMode, R.attr.voiceLine
        )

        /**
         * Removes a group together with its tasks. If the group holds tasks, the tasks and the
         * group are marked done. Otherwise the tasks of all its descendants are removed and the
         * descendants are marked done. The parent's remaining children are renumbered at the end.
         */
        @JvmStatic
        fun deleteGroup(context: Context, groupId: Long) {
            groupStore = groupStore ?: TaskRepository2(context)
            // For an unknown group, nothing is done.
            val group = groupStore!!.getTask(MyApplication.userId, groupId) ?: return
            val archiveContext = LocalDate()
            taskStore = taskStore ?: TaskRepository4(context)
            val tasks = taskStore!!.getTasksByParentId(MyApplication.userId, groupId)
            if (tasks != null && tasks.size > 0) {
                syncStore = syncStore ?: TodoTaskRunner(context)
                val events = ArrayList<TaskEvent>()
                for (t in tasks) {
                    t.isSynced = true
                    // Each task's collaborator records and sync entries are cleared inside the
                    // loop. The task rows and history events are then saved in two batches after
                    // it.
                    deleteCollaborators(t.localId, t.updateTime, context)
                    syncStore!!.updateTime(t.localId, t.updateTime)
                    syncStore!!.deleteTask(MyApplication.userId, t.updateTime, archiveContext)
                    val ev = TaskEvent()
                    // History events carry the user's id as both group_id and user_id; type 2 goes
                    // with the delete-task text, as in deleteTask.
                    ev.userId = MyApplication.userId
                    ev.taskId = t.updateTime
                    ev.recordId = 0L
                    ev.tag = 2
                    ev.title = "删除任务"
                    ev.contentOld = ""
                    ev.contentNew = ""
                    ev.submitUserId = ev.userId
                    ev.submitNickName = MyApplication.userInfo["nickname"] as String?
                    ev.deleted = false
                    events.add(ev)
                }
                taskStore!!.updateTasks(*tasks.toTypedArray())
                historyStore = historyStore ?: TaskRepository3(context)
                historyStore!!.insertTasks(*events.toTypedArray())
                group.done = true
                groupStore!!.updateTasks(group)
            } else {
                val next = groupStore!!.getDescendants(MyApplication.userId, groupId)
                if (next != null && next.size > 0) {
                    val removed = ArrayList<TodoItem2>()
                    // the group itself is removed with its descendants
                    next.add(group)
                    for (g in next) {
                        // Tasks are gathered from every group returned by getDescendants.
                        val dt = taskStore!!.getTasksByParentId(MyApplication.userId, g.startTime)
                        if (dt != null && dt.size > 0) {
                            removed.addAll(dt)
                        }
                        g.done = true
                    }
                    groupStore!!.updateTasks(*next.toTypedArray())
                    if (removed.size > 0) {
                        syncStore = syncStore ?: TodoTaskRunner(context)
                        val events = ArrayList<TaskEvent>()
                        for (t in removed) {
                            t.isSynced = true
                            deleteCollaborators(t.localId, t.updateTime, context)
                            syncStore!!.updateTime(t.localId, t.updateTime)
                            syncStore!!.deleteTask(MyApplication.userId, t.updateTime, archiveContext)
                            val ev = TaskEvent()
                            ev.userId = MyApplication.userId
                            ev.taskId = t.updateTime
                            ev.recordId = 0L
                            ev.tag = 2
                            ev.title = "删除任务"
                            ev.contentOld = ""
                            ev.contentNew = ""
                            ev.submitUserId = ev.userId
                            ev.submitNickName = MyApplication.userInfo["nickname"] as String?
                            ev.deleted = false
                            events.add(ev)
                        }
                        taskStore!!.updateTasks(*removed.toTypedArray())
                        historyStore = historyStore ?: TaskRepository3(context)
                        historyStore!!.insertTasks(*events.toTypedArray())
                    }
                } else {
                    group.done = true
                    groupStore!!.updateTasks(group)
                }
            }
            // endTime is the parent, whose remaining children get fresh positions.
            refreshGroupOrder(context, group.endTime)
        }

        /**
         * Removes a group but keeps its content, moving its child groups or tasks up to the
         * group's parent. A missing or already removed group is left alone.
         */
        @JvmStatic
        fun dissolveGroup(context: Context, groupId: Long) {
            groupStore = groupStore ?: TaskRepository2(context)
            val group = groupStore!!.getTask(MyApplication.userId, groupId)
            if (group != null && !group.done) {
                val parentId = group.endTime
                val children = groupStore!!.getChildren(MyApplication.userId, groupId)
                var order = 1
                if (children != null && children.size > 0) {
                    // These are the parent's children, and they include this group.
                    val siblings = groupStore!!.getChildren(MyApplication.userId, parentId)
                    if (siblings != null && siblings.size > 0) {
                        // Names only need checking when the parent has other children. A lone
                        // group's children simply take its place.
                        if (siblings.size > 1) {
                            // The uncategorized group always goes first
                            val sorted = ArrayList<TodoTemplate>()
                            for (sibling in siblings) {
                                if (sibling.title.trim { it <= ' ' } == "未分类") {
                                    sorted.add(0, sibling)
                                    continue
                                }
                                sorted.add(sibling)
                            }
                            // The uncategorized child is neither moved nor renamed.
                            for (child in children) {
                                if (child.title.trim { it <= ' ' } == "未分类") {
                                    continue
                                }
                                child.endTime = parentId
                                // Find a name that does not clash with the new siblings
                                var name = child.title
                                // Name search: attempt -1 tries the title as it is, and attempt 0
                                // appends "_移动". Each later attempt appends its number to the
                                // previous candidate, so "A" is tried as "A", "A_移动", "A_移动1",
                                // "A_移动12".
                                var attempt = -1
                                var unique = false
                                while (!unique) {
                                    if (attempt == 0) {
                                        name = "${name}_移动"
                                    } else if (attempt > 0) {
                                        name = "$name$attempt"
                                    }
                                    unique = true
                                    for (g in sorted) {
                                        if (g.title.trim { it <= ' ' } == name) {
                                            unique = false
                                            break
                                        }
                                    }
                                    if (unique) {
                                        child.title = name
                                        sorted.add(child)
                                    }
                                    attempt++
                                }
                            }
                            // The order is the uncategorized group first, then the old siblings,
                            // then the moved children, numbered 1, 2, 3 and so on.
                            var position = 1
                            for (g in sorted) {
                                g.repeatCount = position
                                position++
                            }
                            // The dissolved group is saved in the same batch as the renumbered
                            // groups.
                            group.done = true
                            sorted.add(group)
                            groupStore!!.updateTasks(*sorted.toTypedArray())
                        } else {
                            var position = 1
                            for (child in children) {
                                child.repeatCount = position
                                position++
                                child.endTime = parentId
                            }
                            group.done = true
                            children.add(group)
                            groupStore!!.updateTasks(*children.toTypedArray())
                        }
                    }
                } else {
                    taskStore = taskStore ?: TaskRepository4(context)
                    val tasks = taskStore!!.getTasksByParentId(MyApplication.userId, groupId)
                    if (tasks != null && tasks.size > 0) {
                        val siblings = groupStore!!.getChildren(MyApplication.userId, parentId)
                        if (siblings != null && siblings.size > 0) {
                            if (siblings.size > 1) {
                                // An uncategorized group that holds tasks next to other groups
                                // cannot be dissolved. The user is told, and nothing changes.
                                if (group.title.trim { it <= ' ' } == "未分类") {
                                    ToastUtils.showToast(context, "无法删除这个\"未分类\"分组")
                                } else {
                                    val sorted = ArrayList<TodoTemplate>()
                                    var uncategorizedId = 0L
                                    for (sibling in siblings) {
                                        if (sibling.title.trim { it <= ' ' } == "未分类") {
                                            uncategorizedId = sibling.startTime
                                            sorted.add(0, sibling)
                                            continue
                                        }
                                        // The group itself is kept as the object renamed below
                                        sorted.add(if (sibling.startTime == groupId) group else sibling)
                                    }
                                    // The parent already has an uncategorized group, so this group
                                    // is renamed 未分类 and merged into it. moveGroupUnder acts only
                                    // when both titles are 未分类.
                                    if (uncategorizedId > 0L) {
                                        group.title = "未分类"
                                        for (g in sorted) {
                                            g.repeatCount = order
                                            order++
                                        }
                                        groupStore!!.updateTasks(*sorted.toTypedArray())
                                        moveGroupUnder(context, group.startTime, uncategorizedId)
                                    } else {
                                        // With no uncategorized sibling, the group becomes the
                                        // parent's uncategorized group at position 1 and keeps its
                                        // tasks.
                                        group.title = "未分类"
                                        sorted.remove(group)
                                        sorted.add(0, group)
                                        for (g in sorted) {
                                            g.repeatCount = order
                                            order++
                                        }
                                        groupStore!!.updateTasks(*sorted.toTypedArray())
                                    }
                                }
                            } else {
                                // The group was its parent's only child, so its tasks move
                                // straight into the parent.
                                var position = 1
                                for (t in tasks) {
                                    t.priority = position
                                    position++
                                    t.createTime = parentId
                                }
                                taskStore!!.updateTasks(*tasks.toTypedArray())
                                group.done = true
                                groupStore!!.updateTasks(group)
                            }
                        }
                    } else {
                        // An empty group is simply removed.
                        group.done = true
                        groupStore!!.updateTasks(group)
                        refreshGroupOrder(context, parentId)
                    }
                }
            }
        }

        /**
         * Removes one open task. It clears the task's collaborators and sync entries, marks it
         * done, closes the gap in its group's order and logs a history event. Missing or already
         * done tasks are ignored.
         */
        @JvmStatic
        fun deleteTask(context: Context, taskId: Long) {
            taskStore = taskStore ?: TaskRepository4(context)
            val task = taskStore!!.getTask(MyApplication.userId, taskId)
            if (task != null && !task.isSynced) {
                deleteCollaborators(MyApplication.userId, taskId, context)
                val archiveContext = LocalDate()
                syncStore = syncStore ?: TodoTaskRunner(context)
                syncStore!!.updateTime(MyApplication.userId, taskId)
                syncStore!!.deleteTask(MyApplication.userId, taskId, archiveContext)
                task.isSynced = true
                taskStore!!.updateTasks(task)
                // The remaining tasks are renumbered from 1 in the order the query returns them.
                val siblings = taskStore!!.getTasksByParentId(MyApplication.userId, task.createTime)
                if (siblings != null && siblings.size > 0) {
                    var position = 1
                    for (sibling in siblings) {
                        sibling.priority = position
                        position++
                    }
                    taskStore!!.updateTasks(*siblings.toTypedArray())
                } else {
                    // An uncategorized group left empty is removed and its parent renumbered;
                    // other empty groups stay.
                    groupStore = groupStore ?: TaskRepository2(context)
                    val group = groupStore!!.getTask(MyApplication.userId, task.createTime)
                    if (group.title.trim { it <= ' ' } == "未分类") {
                        group.done = true
                        groupStore!!.updateTasks(group)
                        refreshGroupOrder(context, group.endTime)
                    }
                }
                val ev = TaskEvent()
                ev.userId = MyApplication.userId
                ev.taskId = taskId
                ev.recordId = 0L
                ev.tag = 2
                ev.title = "删除任务"
                ev.contentOld = ""
                ev.contentNew = ""
                ev.submitUserId = ev.userId
                ev.submitNickName = MyApplication.userInfo["nickname"] as String?
                ev.deleted = false
                historyStore = historyStore ?: TaskRepository3(context)
                historyStore!!.insertTasks(ev)
            }
        }

        /**
         * Marks every collaborator record of the task done. It logs one type 11 event per record,
         * named with the nickname found in collaboratorCache.
         */
        @JvmStatic
        fun deleteCollaborators(userId: Int, taskId: Long, context: Context) {
            collaboratorStore = collaboratorStore ?: TaskRepository5(context)
            val store = collaboratorStore!!
            var records: List<TodoProgress>?
            try {
                // The query runs as a task, and .get() blocks the caller until it finishes.
                records = TaskRepository5.LoadTasksByParentTask(store.taskDao)
                    .execute(userId.toLong(), taskId).get() as List<TodoProgress>?
            } catch (e: ExecutionException) {
                // A failed or interrupted query counts as no records, so nothing is changed.
                e.printStackTrace()
                records = null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                records = null
            }
            if (records != null && records.size != 0) {
                val events = ArrayList<TaskEvent>()
                collaboratorCache = collaboratorCache ?: ItemRepository(context)
                for (record in records) {
                    record.pinned = true
                    val user = collaboratorCache!!.findItem(MyApplication.userId, record.sortOrder)
                    val ev = TaskEvent()
                    ev.userId = userId
                    ev.taskId = taskId
                    ev.recordId = 0L
                    ev.tag = 11
                    ev.title = "删除协同人(${user.title})"
                    ev.contentOld = ""
                    ev.contentNew = ""
                    ev.submitUserId = MyApplication.userId
                    ev.submitNickName = MyApplication.userInfo["nickname"] as String?
                    ev.deleted = false
                    events.add(ev)
                }
                collaboratorStore!!.updateTasks(*records.toTypedArray())
                historyStore = historyStore ?: TaskRepository3(context)
                historyStore!!.insertTasks(*events.toTypedArray())
            }
        }

        // Library copy (CameraX executor singleton): CameraX is not served, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun getHelperInstance(): y.a_2 {
            // Double-checked lazy creation; the lock is taken only while the instance is still
            // null.
            if (y.a_2.a == null) {
                synchronized(y.a_2::class.java) {
                    if (y.a_2.a == null) {
                        y.a_2.a = y.a_2()
                    }
                }
            }
            return y.a_2.a
        }
        */

        /**
         * Handles dropping the group dragged onto the group target. Nothing happens for a
         * forbidden target, when target is already the parent, or when target lies under dragged.
         */
        @JvmStatic
        fun onGroupDropped(context: Context, dragged: TodoTemplate, target: TodoTemplate) {
            //判断target是否可以作为存放分组
            if (target.startTime < 100L) {
                // Ids below 100 are rejected with the guide-group message.
                ToastUtils.showToast(context, "引导分组不能作为目标！")
                return
            }
            if (target.title.trim { it <= ' ' } == "未分类") {
                ToastUtils.showToast(context, "未分类分组不能作为目标！")
                return
            }
            var order = 1
            LogUtil.log(1, "UtilGroupTask", "--------------clearView------------------在其他 item 上释放")

            //目标item本身就是被拖动item的直接上级,则返回
            val oldParentId = dragged.endTime
            if (oldParentId == target.startTime) {
                LogUtil.log(
                    1,
                    "UtilGroupTask",
                    "--------------clearView--------目标item 本来就是被拖动item的直接上级----------"
                )
                return
            }
            LogUtil.log(
                1,
                "UtilGroupTask",
                "--------------clearView--------目标item 不是被拖动item的直接上级----------"
            )

            //若目标item就是被拖动item的子分组，则返回
            groupStore = groupStore ?: TaskRepository2(context)
            // Dropping a group into its own subtree would create a cycle, so any descendant target
            // aborts the drop.
            val descendants = groupStore!!.getDescendants(MyApplication.userId, dragged.startTime)
            if (descendants != null && descendants.size > 0) {
                for (g in descendants) {
                    if (g.startTime == target.startTime) {
                        LogUtil.log(1, "UtilGroupTask", "--------------出现异常情况 立即终止------------------")
                        return
                    }
                }
            }

            // An uncategorized group is not moved as itself. Its content is merged into the
            // target's uncategorized group, or it becomes the target's first child.
            if (dragged.title.trim { it <= ' ' } == "未分类") {
                val siblings = groupStore!!.getChildren(MyApplication.userId, target.startTime)
                if (siblings != null && siblings.size > 0) {
                    //获取target的未分类子分组
                    var targetCateId: Long
                    val iterator = siblings.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            targetCateId = 0L
                            break
                        }
                        val g = iterator.next()
                        if (g.title.trim { it <= ' ' } == "未分类") {
                            targetCateId = g.startTime
                            break
                        }
                    }
                    // The target has child groups but no uncategorized one, so dragged takes
                    // position 1 and the others follow.
                    if (targetCateId <= 0L) {
                        dragged.endTime = target.startTime
                        siblings.add(0, dragged)
                        for (group in siblings) {
                            group.repeatCount = order
                            order++
                        }
                        groupStore!!.updateTasks(*siblings.toTypedArray())
                    } else {
                        //把 dragged 下所有group和任务都转移到 targetCateId 下
                        moveGroupUnder(context, dragged.startTime, targetCateId)
                    }
                } else {
                    taskStore = taskStore ?: TaskRepository4(context)

                    //检查target下有没有任务
                    val te = taskStore!!.getTasksByParentId(MyApplication.userId, target.startTime)
                    // The target has neither child groups nor tasks, so dragged's content moves
                    // straight into target and dragged is removed.
                    if (te == null || te.size <= 0) {
                        //检查本身拖动分组有没有子分组
                        val groups = groupStore!!.getChildren(MyApplication.userId, dragged.startTime)
                        if (groups != null && groups.size > 0) {
                            var priority = 1
                            for (group in groups) {
                                group.endTime = target.startTime
                                group.repeatCount = priority
                                priority++
                            }
                            groupStore!!.updateTasks(*groups.toTypedArray())
                        } else {
                            //检查本身拖动分组有没有子任务
                            val currentTasks = taskStore!!.getTasksByParentId(MyApplication.userId, dragged.startTime)
                            if (currentTasks != null && currentTasks.size > 0) {
                                var priority = 1
                                for (task in currentTasks) {
                                    task.createTime = target.startTime
                                    task.priority = priority
                                    priority++
                                }
                                taskStore!!.updateTasks(*currentTasks.toTypedArray())
                            }
                        }

                        //移除拖动分组
                        dragged.done = true
                        groupStore!!.updateTasks(dragged)
                    } else {
                        //创建未分类分组
                        val gr = TodoTemplate()
                        // A group holds either child groups or tasks. The target's tasks are first
                        // wrapped in a new uncategorized group, and dragged is then merged into
                        // that group.
                        gr.priority = MyApplication.userId
                        gr.endTime = target.startTime
                        gr.repeatCount = 1
                        gr.title = "未分类"
                        gr.done = false
                        val ids = groupStore!!.insertTasks(gr)
                        if (ids != null && ids.size > 0) {
                            val gid = ids[0]
                            for (t in te) {
                                t.priority = order
                                order++
                                t.createTime = gid
                            }
                            taskStore!!.updateTasks(*te.toTypedArray())

                            //转移
                            moveGroupUnder(context, dragged.startTime, gid)
                        }
                    }
                }
            } else {
                taskStore = taskStore ?: TaskRepository4(context)

                //检查target下有没有任务
                val te = taskStore!!.getTasksByParentId(MyApplication.userId, target.startTime)
                // The same rule applies here: the target's tasks go into a new uncategorized group
                // at position 1 before dragged joins as a sibling placed last.
                if (te != null && te.size > 0) {
                    //创建未分类分组
                    val gr = TodoTemplate()
                    gr.priority = MyApplication.userId
                    gr.endTime = target.startTime
                    gr.repeatCount = 1
                    gr.title = "未分类"
                    gr.done = false
                    val ids = groupStore!!.insertTasks(gr)
                    if (ids != null && ids.size > 0) {
                        val gid = ids[0]
                        var priority = 1
                        for (t in te) {
                            t.priority = priority
                            priority++
                            t.createTime = gid
                        }
                        taskStore!!.updateTasks(*te.toTypedArray())
                    }
                }

                //进行拖动
                dragged.repeatCount = groupStore!!.countChildren(MyApplication.userId, target.startTime) + 1
                dragged.endTime = target.startTime
                groupStore!!.updateTasks(dragged)
            }

            // Closes the gap dragged left among its old siblings. This runs even when dragged's
            // content was merged away.
            refreshGroupOrder(context, oldParentId)
        }

        /**
         * Emits every element of channel to collector in order. With consume set, the channel is
         * cancelled afterwards, whether collection ended normally or with a failure.
         */
        @JvmStatic
        suspend fun emitAllImpl(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
            if (collector is kotlinx.coroutines.flow.ThrowingCollector) {
                throw NullPointerException()
            }
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                cause = e
                throw e
            } finally {
                if (consume) {
                    // A CancellationException failure is passed on as it is. Any other failure is
                    // wrapped so the channel gets it as the cause. Normal completion cancels with
                    // null.
                    var cancellation: CancellationException? = null
                    if (cause != null) {
                        if (cause is CancellationException) {
                            cancellation = cause
                        }
                        if (cancellation == null) {
                            cancellation = CancellationException("Channel was consumed, consumer had failed")
                            cancellation.initCause(cause)
                        }
                    }
                    channel.cancel(cancellation)
                }
            }
        }

        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // Some characters match only after lowercasing their uppercase forms, so both
            // comparisons are needed.
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond ||
                Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /**
         * Any exception while checking, such as a SecurityException, is reported as a missing
         * file.
         */
        @JvmStatic
        fun fileExists(path: String): Boolean {
            val exists: Boolean
            try {
                exists = File(path).exists()
            } catch (e: Exception) {
                return false
            }
            if (!exists) {
                return false
            }
            return true
        }

        /**
         * Rounds the six fractional costs up into intCharCounts and returns the smallest. mins[i]
         * ends as 1 for each mode at that minimum and 0 elsewhere. Example: 2.5, 3, 3, 4, 4, 2.25
         * round to 3, 3, 3, 4, 4, 3, giving minimum 3 and mins 1, 1, 1, 0, 0, 1.
         */
        @JvmStatic
        fun findMinimums(charCounts: FloatArray, intCharCounts: IntArray, mins: ByteArray): Int {
            Arrays.fill(mins, 0.toByte())
            var min = Int.MAX_VALUE
            for (i in 0 until 6) {
                val current = Math.ceil(charCounts[i].toDouble()).toInt()
                intCharCounts[i] = current
                if (min > current) {
                    // A new lower minimum clears the marks left by earlier ties.
                    Arrays.fill(mins, 0.toByte())
                    min = current
                }
                if (min == current) {
                    mins[i]++
                }
            }
            return min
        }

        // Library copy (NCalendar AttrsUtil.getAttrs): NCalendar is not served, so this copy stays out of the build (see README).
        /*
        /**
         * Reads the calendar attributes from kb.a_2.q_4. Each index must match its attribute's
         * position in that array, and each default comes from resources. The array is recycled
         * before returning.
         */
        @JvmStatic
        fun readCalendarAttrs(context: Context, set: AttributeSet?): wa.a_2 {
            val attrs = wa.a_2()
            val array = context.obtainStyledAttributes(set, kb.a_2.q_4)
            attrs.a = array.getDrawable(62)
            attrs.b = array.getDrawable(6)
            attrs.c = array.getColor(7, ContextCompat.getColor(context, R.color.calendar_check_background_color))
            attrs.d = array.getDimension(8, context.resources.getDimension(R.dimen.N_checkedBackgroundRadius))
            attrs.e = array.getColor(55, ContextCompat.getColor(context, R.color.calendar_start_or_end_background_color))
            attrs.f = array.getColor(54, ContextCompat.getColor(context, R.color.calendar_start_between_end_background_color))
            attrs.g = array.getColor(67, ContextCompat.getColor(context, R.color.calendar_check_text_color))
            attrs.h = array.getColor(74, ContextCompat.getColor(context, R.color.calendar_check_background_color))
            attrs.i = array.getColor(13, ContextCompat.getColor(context, R.color.calendar_check_text_color))
            attrs.j = array.getColor(22, ContextCompat.getColor(context, R.color.calendar_unchecked_text_color))
            attrs.k = array.getDimension(53, context.resources.getDimension(R.dimen.N_solarTextSize))
            attrs.l = array.getBoolean(52, context.resources.getBoolean(R.bool.N_textBold))
            attrs.U = array.getBoolean(49, context.resources.getBoolean(R.bool.N_showLunar))
            attrs.V = array.getColor(65, ContextCompat.getColor(context, R.color.calendar_check_text_color))
            attrs.W = array.getColor(72, ContextCompat.getColor(context, R.color.calendar_check_background_color))
            attrs.X = array.getColor(11, ContextCompat.getColor(context, R.color.calendar_check_text_color))
            attrs.Y = array.getColor(20, ContextCompat.getColor(context, R.color.calendar_unchecked_text_color))
            attrs.Z = array.getDimension(40, context.resources.getDimension(R.dimen.N_lunarTextSize))
            attrs.a0 = array.getBoolean(39, context.resources.getBoolean(R.bool.N_textBold))
            attrs.b0 = array.getDimension(38, context.resources.getDimension(R.dimen.N_lunarDistance))
            attrs.s = array.getInt(45, 201)
            attrs.t = array.getDimension(44, context.resources.getDimension(R.dimen.N_pointDistance))
            attrs.m = array.getDrawable(66)
            attrs.n = array.getDrawable(73)
            attrs.o = array.getDrawable(12)
            attrs.p = array.getDrawable(21)
            attrs.q = array.getColor(16, ContextCompat.getColor(context, R.color.calendar_point_background_color))
            attrs.r = array.getDimension(17, context.resources.getDimension(R.dimen.N_pointBackgroundRadius))
            attrs.C = array.getBoolean(48, context.resources.getBoolean(R.bool.N_showHolidayWorkday))
            attrs.u = array.getDrawable(63)
            attrs.v = array.getDrawable(70)
            attrs.w = array.getDrawable(9)
            attrs.x = array.getDrawable(18)
            attrs.y = array.getDrawable(68)
            attrs.z = array.getDrawable(75)
            attrs.A = array.getDrawable(14)
            attrs.B = array.getDrawable(23)
            attrs.F = array.getDimension(35, context.resources.getDimension(R.dimen.N_holidayWorkdayTextSize))
            attrs.H = array.getBoolean(34, context.resources.getBoolean(R.bool.N_textBold))
            attrs.G = array.getDimension(31, context.resources.getDimension(R.dimen.N_holidayWorkdayBackgroundRadius))
            attrs.I = array.getDimension(32, context.resources.getDimension(R.dimen.N_holidayWorkdayDistance))
            attrs.J = array.getInt(33, 401)
            attrs.D = array.getString(30)
            attrs.E = array.getString(78)
            attrs.K = array.getColor(64, ContextCompat.getColor(context, R.color.calendar_holiday_text_color))
            attrs.L = array.getColor(71, ContextCompat.getColor(context, R.color.calendar_holiday_text_color))
            attrs.M = array.getColor(10, ContextCompat.getColor(context, R.color.calendar_holiday_text_color))
            attrs.N = array.getColor(19, ContextCompat.getColor(context, R.color.calendar_holiday_text_color))
            attrs.O = array.getColor(69, ContextCompat.getColor(context, R.color.calendar_workday_text_color))
            attrs.P = array.getColor(76, ContextCompat.getColor(context, R.color.calendar_workday_text_color))
            attrs.Q = array.getColor(15, ContextCompat.getColor(context, R.color.calendar_workday_text_color))
            com.evteria.todo.R = array.getColor(24, ContextCompat.getColor(context, R.color.calendar_workday_text_color))
            attrs.S = array.getColor(29, ContextCompat.getColor(context, R.color.calendar_holiday_background_color))
            attrs.T = array.getColor(77, ContextCompat.getColor(context, R.color.calendar_workday_background_color))
            attrs.s0 = array.getBoolean(50, context.resources.getBoolean(R.bool.N_showNumberBackground))
            attrs.t0 = array.getDimension(43, context.resources.getDimension(R.dimen.N_numberBackgroundTextSize))
            attrs.u0 = array.getColor(42, ContextCompat.getColor(context, R.color.calendar_check_background_color))
            attrs.v0 = array.getInt(41, context.resources.getInteger(R.integer.N_numberBackgroundAlphaColor))
            attrs.f0 = array.getBoolean(51, context.resources.getBoolean(R.bool.N_showWeekCount))
            attrs.e0 = array.getBoolean(47, context.resources.getBoolean(R.bool.N_showChineseCalendar))
            attrs.d0 = array.getInt(28, 300)
            attrs.r0 = array.getBoolean(0, context.resources.getBoolean(R.bool.N_allMonthSixLine))
            attrs.w0 = array.getBoolean(36, context.resources.getBoolean(R.bool.N_lastNextMonthClickEnable))
            attrs.c0 = array.getInt(37, context.resources.getInteger(R.integer.N_lastNextMothAlphaColor))
            attrs.l0 = array.getInt(25, context.resources.getInteger(R.integer.N_disabledAlphaColor))
            attrs.m0 = array.getString(27)
            attrs.g0 = array.getInt(5, 100)
            attrs.h0 = array.getDimension(4, context.resources.getDimension(R.dimen.N_calendarHeight)).toInt()
            attrs.k0 = array.getInt(1, context.resources.getInteger(R.integer.N_animationDuration))
            attrs.i0 = array.getBoolean(56, context.resources.getBoolean(R.bool.N_stretchCalendarEnable))
            attrs.j0 = array.getDimension(57, context.resources.getDimension(R.dimen.N_stretchCalendarHeight)).toInt()
            attrs.n0 = array.getDimension(61, context.resources.getDimension(R.dimen.N_stretchTextSize))
            attrs.o0 = array.getBoolean(58, context.resources.getBoolean(R.bool.N_textBold))
            attrs.p0 = array.getColor(59, ContextCompat.getColor(context, R.color.N_stretchTextColor))
            attrs.q0 = array.getDimension(60, context.resources.getDimension(R.dimen.N_stretchTextDistance))
            attrs.x0 = array.getDrawable(2)
            attrs.y0 = array.getColor(3, ContextCompat.getColor(context, R.color.transparent))
            array.recycle()
            return attrs
        }
        */

        /**
         * Returns the name attribute of the last file tag that has one, or null. Tag names match
         * only in lowercase, uppercase or capitalised spelling, and the value may be quoted with '
         * or ".
         */
        @JvmStatic
        fun getFileName(html: String): String? {
            val matcher = Pattern.compile("<(file|FILE|File)(.*?)(/>|>< /file>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(name|NAME|Name)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        /**
         * Same matching as getFileName, returning the last src value found.
         */
        @JvmStatic
        fun getFileSrc(html: String): String? {
            val matcher = Pattern.compile("<(file|FILE|File)(.*?)(/>|>< /file>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(src|SRC|Src)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        /**
         * Returns the src of every img, video and file piece in document order. Pieces without
         * "src=" are skipped, and an entry is null when the tag pattern finds no quoted src.
         */
        @JvmStatic
        fun getMediaSources(html: String): ArrayList<String?> {
            val sources = ArrayList<String?>()
            val parts = splitMediaTags(html)
            for (i in 0 until parts.size) {
                val part = parts[i]
                val source: String?
                if (part.contains("<img") && part.contains("src=")) {
                    source = getImageSrc(part)
                } else if (part.contains("<video") && part.contains("src=")) {
                    source = getVideoSrc(part)
                } else {
                    if (!part.contains("<file") || !part.contains("src=")) {
                        continue
                    }
                    source = getFileSrc(part)
                }
                sources.add(source)
            }
            return sources
        }

        /**
         * Returns the name attribute of the last img or IMG tag that has one, or null.
         */
        @JvmStatic
        fun getImageName(html: String): String? {
            val matcher = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(name|NAME|Name)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        /**
         * Returns the src of the last img or IMG tag that has one, or null.
         */
        @JvmStatic
        fun getImageSrc(html: String): String? {
            val matcher = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(src|SRC|Src)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        // Maps an EXIF orientation value to a rotation in degrees
        @JvmStatic
        fun orientationToDegrees(orientation: Int): Int {
            // Mirrored orientations 4, 5 and 7 give the same rotation as their unmirrored
            // partners. 1, 2 and unknown values give 0.
            var degrees = 0
            when (orientation) {
                3, 4 -> degrees = 180
                5, 6 -> degrees = 90
                7, 8 -> degrees = 270
                else -> {}
            }
            return degrees
        }

        /**
         * Returns the index of this RSS element-width pattern among all patterns with the same
         * element count and module total, with each element at most maxWidth wide. noNarrow leaves
         * out patterns that have no element of width one.
         */
        @JvmStatic
        fun getRSSvalue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
            var n = 0
            for (width in widths) {
                n += width
            }
            val elements = widths.size
            var bar = 0
            var value = 0
            var narrowMask = 0
            while (true) {
                val lastIndex = elements - 1
                if (bar >= lastIndex) {
                    return value
                }
                // The bit for this element stays set while it is counted at width 1. It is cleared
                // once a wider width has been counted.
                val barMask = 1 shl bar
                narrowMask = narrowMask or barMask
                var elementWidth = 1
                while (elementWidth < widths[bar]) {
                    val remaining = n - elementWidth
                    val remainingElements = elements - bar
                    val innerElements = remainingElements - 2
                    // Counts the patterns that give this element the smaller width elementWidth
                    // and spread the remaining modules over the later elements.
                    var subValue = combins(remaining - 1, innerElements)
                    // This applies only when neither this element nor any earlier one is narrow.
                    // In that case, the patterns whose remaining elements are all wider than one
                    // are subtracted.
                    if (noNarrow && narrowMask == 0) {
                        val lastElements = remainingElements - 1
                        if (remaining - lastElements >= lastElements) {
                            subValue -= combins(remaining - remainingElements, innerElements)
                        }
                    }
                    // Subtracts the patterns in which some later element would be wider than
                    // maxWidth.
                    if (remainingElements - 1 > 1) {
                        var lessValue = 0
                        var widest = remaining - innerElements
                        while (widest > maxWidth) {
                            lessValue += combins(remaining - widest - 1, remainingElements - 3)
                            widest--
                        }
                        subValue -= (lastIndex - bar) * lessValue
                    } else if (remaining > maxWidth) {
                        subValue--
                    }
                    value += subValue
                    elementWidth++
                    narrowMask = narrowMask and barMask.inv()
                }
                // Moves on using the modules this element actually takes.
                n -= elementWidth
                bar++
            }
        }

        /**
         * Returns the uncategorized group that should receive tasks under parentGroupId, creating
         * one at position 1 when the first child is not uncategorized. Only the first child is
         * checked, because the uncategorized group is kept first. Callers must pass a parent with
         * at least one child group; addTask checks this.
         */
        @JvmStatic
        fun resolveUncategorizedGroup(activity: androidx.appcompat.app.AppCompatActivity, parentGroupId: Long): Long {
            groupStore = groupStore ?: TaskRepository2(activity)
            val groups = groupStore!!.getChildren(MyApplication.userId, parentGroupId)
            if (groups != null && groups[0].title.trim { it <= ' ' } == "未分类") {
                val children = groupStore!!.getChildren(MyApplication.userId, groups[0].startTime)
                // An uncategorized group that has child groups cannot hold tasks, so the search
                // goes on inside it.
                if (children != null && children.size > 0) {
                    return resolveUncategorizedGroup(activity, groups[0].startTime)
                }
                return groups[0].startTime
            }
            //创建未分类分组
            val gr = TodoTemplate()
            gr.priority = MyApplication.userId
            gr.endTime = parentGroupId
            gr.repeatCount = 1
            gr.title = "未分类"
            gr.done = false
            val ids = groupStore!!.insertTasks(gr)
            if (groups != null && groups.size > 0) {
                // The existing children shift to positions 2, 3 and so on behind the new group.
                for (i in groups.indices) {
                    groups[i].repeatCount = i + 2
                }
                groupStore!!.updateTasks(*groups.toTypedArray())
            }
            return ids[0]
        }

        /**
         * Like getMediaSources, but for img and video pieces only; other pieces are skipped.
         */
        @JvmStatic
        fun getImageAndVideoSources(html: String): ArrayList<String?> {
            val sources = ArrayList<String?>()
            val others = ArrayList<String>()
            val parts = splitMediaTags(html)
            for (i in 0 until parts.size) {
                val part = parts[i]
                val source: String?
                if (part.contains("<img") && part.contains("src=")) {
                    source = getImageSrc(part)
                } else {
                    if (!part.contains("<video") || !part.contains("src=")) {
                        others.add(part)
                        continue
                    }
                    source = getVideoSrc(part)
                }
                sources.add(source)
            }
            return sources
        }

        /**
         * Returns the name attribute of the last video tag that has one, or null.
         */
        @JvmStatic
        fun getVideoName(html: String): String? {
            val matcher = Pattern.compile("<(video|VIDEO|Video)(.*?)(/>|></video>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(name|NAME|Name)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        /**
         * Returns the src of the last video tag that has one, or null.
         */
        @JvmStatic
        fun getVideoSrc(html: String): String? {
            val matcher = Pattern.compile("<(video|VIDEO|Video)(.*?)(/>|></video>|>)").matcher(html)
            var found = matcher.find()
            var result: String? = null
            if (found) {
                while (found) {
                    val attributes = matcher.group(2)
                    val attributeMatcher = Pattern.compile("(src|SRC|Src)=(\"|')(.*?)(\"|')").matcher(attributes)
                    if (attributeMatcher.find()) {
                        result = attributeMatcher.group(3)
                    }
                    found = matcher.find()
                }
            }
            return result
        }

        @JvmStatic
        fun illegalCharacter(c: Char) {
            // Pads the code to four hex digits, so 'é' (0xe9) shows as "0x00e9".
            val hex = Integer.toHexString(c.code)
            val padded = "0000".substring(0, 4 - hex.length) + hex
            throw IllegalArgumentException("Illegal character: " + c + " (0x" + padded + ")")
        }

        // Library copy (CameraX executor singleton): CameraX is not served, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun getRegistryInstance(): y.d_2 {
            if (y.d_2.b == null) {
                synchronized(y.d_2::class.java) {
                    if (y.d_2.b == null) {
                        y.d_2.b = y.d_2()
                    }
                }
            }
            return y.d_2.b
        }
        */

        @JvmStatic
        fun isExtendedASCII(c: Char): Boolean {
            // Codes 128 to 255 need an Upper Shift in ASCII mode, and lookAheadTest costs them
            // that way.
            return c >= '\u0080' && c <= '\u00ff'
        }

        @JvmStatic
        fun isNativeX12(c: Char): Boolean {
            // The X12 set: CR, '*', '>', space, digits and uppercase letters.
            return c == '\r' || c == '*' || c == '>' || c == ' ' || c >= '0' && c <= '9' ||
                c >= 'A' && c <= 'Z'
        }

        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        // Library copy (kotlinx.coroutines launch): its coroutine classes are private to the library, so this copy stays out of the build (see README).
        /*
        /**
         * mask follows the default-argument bits: bit 1 replaces context with
         * EmptyCoroutineContext, and bit 2 sets start to 1.
         */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: fe.g1_2, block: suspend CoroutineScope.() -> Unit, mask: Int) {
            var coroutineContext: CoroutineContext = context
            if (mask and 1 != 0) {
                coroutineContext = EmptyCoroutineContext
            }
            val start: Int
            if (mask and 2 != 0) {
                start = 1
            } else {
                start = 0
            }
            val newContext = scope.newCoroutineContext(coroutineContext)
            val coroutine: fe.a_2<Unit>
            if (start == 2) {
                coroutine = fe.f1_2(newContext, block)
            } else {
                coroutine = fe.m1_2(newContext, true)
            }
            coroutine.o0(start, coroutine, block)
        }
        */

        /**
         * Picks the Data Matrix encodation for the text from startPos on. The counters below read
         * indexes 0 to 5 as ASCII, C40, Text, X12, EDIFACT and Base256. When nothing is left,
         * currentMode is returned unchanged.
         */
        @JvmStatic
        fun lookAheadTest(msg: String, startPos: Int, currentMode: Int): Int {
            if (startPos >= msg.length) {
                return currentMode
            }
            val charCounts = FloatArray(6)
            // Starting costs in codewords. From ASCII, each other mode costs one latch, and
            // Base256 costs one and a quarter. From any other mode, staying costs nothing, going
            // back to ASCII costs one, and the rest cost two.
            if (currentMode == 0) {
                charCounts[0] = 0.0f
                charCounts[1] = 1.0f
                charCounts[2] = 1.0f
                charCounts[3] = 1.0f
                charCounts[4] = 1.0f
                charCounts[5] = 1.25f
            } else {
                charCounts[0] = 1.0f
                charCounts[1] = 2.0f
                charCounts[2] = 2.0f
                charCounts[3] = 2.0f
                charCounts[4] = 2.0f
                charCounts[5] = 2.25f
                charCounts[currentMode] = 0.0f
            }
            var charsProcessed = 0
            while (true) {
                val position = startPos + charsProcessed
                if (position == msg.length) {
                    // At the end of the text the cheapest rounded cost wins. EDIFACT, Text and X12
                    // win only as the single minimum, and C40 is the fallback when several modes
                    // tie.
                    val mins = ByteArray(6)
                    val intCharCounts = IntArray(6)
                    val min = findMinimums(charCounts, intCharCounts, mins)
                    var minCount = 0
                    for (i in 0 until 6) {
                        minCount += mins[i]
                    }
                    // ASCII wins whenever it shares the minimum, even when other modes tie with
                    // it.
                    if (intCharCounts[0] == min) {
                        return 0
                    }
                    if (minCount == 1 && mins[5] > 0) {
                        return 5
                    }
                    if (minCount == 1 && mins[4] > 0) {
                        return 4
                    }
                    if (minCount == 1 && mins[2] > 0) {
                        return 2
                    }
                    if (minCount == 1 && mins[3] > 0) {
                        return 3
                    }
                    return 1
                }
                val c = msg[position]
                charsProcessed++
                if (c >= '0' && c <= '9') {
                    // Two digits share one ASCII codeword, so each digit costs half.
                    charCounts[0] += 0.5f
                } else if (isExtendedASCII(c)) {
                    // A non-digit cannot share a codeword with a pending digit, so the fraction is
                    // rounded up first. Extended ASCII then takes an Upper Shift plus the
                    // character, which is two codewords.
                    charCounts[0] = Math.ceil(charCounts[0].toDouble()).toFloat()
                    charCounts[0] += 2.0f
                } else {
                    charCounts[0] = Math.ceil(charCounts[0].toDouble()).toFloat()
                    charCounts[0] += 1.0f
                }
                if (c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                    // Three C40 values pack into two codewords, so a basic-set character costs two
                    // thirds. A shifted one costs twice that, and extended ASCII adds the Upper
                    // Shift pair on top.
                    charCounts[1] += 0.6666667f
                } else if (isExtendedASCII(c)) {
                    charCounts[1] += 2.6666667f
                } else {
                    charCounts[1] += 1.3333334f
                }
                if (c == ' ' || c >= '0' && c <= '9' || c >= 'a' && c <= 'z') {
                    // Text costs the same as C40, except that lowercase letters are the ones in
                    // the basic set.
                    charCounts[2] += 0.6666667f
                } else if (isExtendedASCII(c)) {
                    charCounts[2] += 2.6666667f
                } else {
                    charCounts[2] += 1.3333334f
                }
                if (isNativeX12(c)) {
                    // X12 has no shifts, so characters outside its set carry a large fixed cost
                    // instead of a shift cost.
                    charCounts[3] += 0.6666667f
                } else if (isExtendedASCII(c)) {
                    charCounts[3] += 4.3333335f
                } else {
                    charCounts[3] += 3.3333333f
                }
                if (c >= ' ' && c <= '^') {
                    // EDIFACT packs four six-bit values into three codewords, so each character
                    // from space to '^' costs three quarters.
                    charCounts[4] += 0.75f
                } else if (isExtendedASCII(c)) {
                    charCounts[4] += 4.25f
                } else {
                    charCounts[4] += 3.25f
                }
                // Base256 takes one codeword per byte, whatever the character.
                charCounts[5] += 1.0f
                // From the fourth character on, each further character may end the scan early.
                // Before that, only the end of the text decides.
                if (charsProcessed >= 4) {
                    val intCharCounts = IntArray(6)
                    val mins = ByteArray(6)
                    findMinimums(charCounts, intCharCounts, mins)
                    var minCount = 0
                    for (i in 0 until 6) {
                        minCount += mins[i]
                    }
                    val asciiCount = intCharCounts[0]
                    val base256Count = intCharCounts[5]
                    // ASCII wins early only when it is strictly cheaper than every other mode.
                    if (asciiCount < base256Count && asciiCount < intCharCounts[1] && asciiCount < intCharCounts[2] &&
                        asciiCount < intCharCounts[3] && asciiCount < intCharCounts[4]
                    ) {
                        return 0
                    }
                    // Base256 is returned when it is cheaper than ASCII, or when none of C40,
                    // Text, X12 and EDIFACT shares the minimum.
                    if (base256Count >= asciiCount) {
                        val c40Mins = mins[1]
                        val textMins = mins[2]
                        val x12Mins = mins[3]
                        val edifactMins = mins[4]
                        if (c40Mins + textMins + x12Mins + edifactMins != 0) {
                            // A unique minimum in EDIFACT, Text or X12 decides at once. C40 wins
                            // only with a margin of more than one codeword over ASCII, Base256,
                            // EDIFACT and Text, and only if it is not costlier than X12.
                            if (minCount == 1 && edifactMins > 0) {
                                return 4
                            }
                            if (minCount == 1 && textMins > 0) {
                                return 2
                            }
                            if (minCount == 1 && x12Mins > 0) {
                                return 3
                            }
                            val c40Count = intCharCounts[1]
                            val c40CountPlusOne = c40Count + 1
                            if (c40CountPlusOne < asciiCount && c40CountPlusOne < base256Count &&
                                c40CountPlusOne < intCharCounts[4] && c40CountPlusOne < intCharCounts[2]
                            ) {
                                val x12Count = intCharCounts[3]
                                if (c40Count < x12Count) {
                                    return 1
                                }
                                // On a C40 and X12 tie, the scan looks further ahead, starting one
                                // past the next character. A CR, '*' or '>' found before any
                                // non-X12 character picks X12; anything else picks C40.
                                if (c40Count == x12Count) {
                                    var p = startPos + charsProcessed + 1
                                    while (p < msg.length) {
                                        val tc = msg[p]
                                        if (tc == '\r' || tc == '*' || tc == '>') {
                                            return 3
                                        }
                                        if (!isNativeX12(tc)) {
                                            break
                                        }
                                        p++
                                    }
                                    return 1
                                }
                            }
                            // No decision yet, so the next character is read.
                            continue
                        }
                    }
                    return 5
                }
            }
        }

        // Library copy (CameraX MainThreadExecutor): CameraX is not served, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun getMainThreadExecutor(): y.b_2 {
            // Created once; it runs work through a Handler on the main looper.
            if (y.e_2.a == null) {
                synchronized(y.e_2::class.java) {
                    if (y.e_2.a == null) {
                        y.e_2.a = y.b_2(Handler(Looper.getMainLooper()))
                    }
                }
            }
            return y.e_2.a
        }
        */

        // Merges the uncategorized group groupId into the uncategorized group targetGroupId
        @JvmStatic
        fun moveGroupUnder(context: Context, groupId: Long, targetGroupId: Long) {
            groupStore = groupStore ?: TaskRepository2(context)
            // A group holds either child groups or tasks. If both come back, child groups take
            // precedence, so at most one of hasGroups and hasTasks is set.
            val childGroups = groupStore!!.getChildren(MyApplication.userId, groupId)
            taskStore = taskStore ?: TaskRepository4(context)
            val childTasks = taskStore!!.getTasksByParentId(MyApplication.userId, groupId)
            val hasGroups: Boolean
            val hasTasks: Boolean
            if (childGroups != null && childGroups.size > 0) {
                hasGroups = true
                hasTasks = false
            } else if (childTasks != null && childTasks.size > 0) {
                hasTasks = true
                hasGroups = false
            } else {
                hasGroups = false
                hasTasks = false
            }
            val group = groupStore!!.getTask(MyApplication.userId, groupId)
            // Both groups must be titled 未分类; otherwise nothing happens.
            if (group.title.trim { it <= ' ' } != "未分类") {
                return
            }
            // An empty source is just removed, and its old siblings are renumbered.
            if (!hasGroups && !hasTasks) {
                group.done = true
                groupStore!!.updateTasks(group)
                refreshGroupOrder(context, group.endTime)
                return
            }
            val targetGroups = groupStore!!.getChildren(MyApplication.userId, targetGroupId)
            val targetTasks = taskStore!!.getTasksByParentId(MyApplication.userId, targetGroupId)
            val targetHasGroups: Boolean
            val targetHasTasks: Boolean
            if (targetGroups != null && targetGroups.size > 0) {
                targetHasTasks = false
                targetHasGroups = true
            } else if (targetTasks != null && targetTasks.size > 0) {
                targetHasTasks = true
                targetHasGroups = false
            } else {
                targetHasTasks = false
                targetHasGroups = false
            }
            val target = groupStore!!.getTask(MyApplication.userId, targetGroupId)
            if (target.title.trim { it <= ' ' } != "未分类") {
                return
            }
            // An empty target is removed, and the source takes its place at position 1 under the
            // target's parent.
            if (!targetHasGroups && !targetHasTasks) {
                target.done = true
                group.repeatCount = 1
                group.endTime = target.endTime
                groupStore!!.updateTasks(target, group)
                return
            }
            // When both hold tasks, the source's tasks are appended after the target's. With 3
            // target tasks, the moved ones get positions 4, 5 and so on.
            if (hasTasks && targetHasTasks) {
                var position = targetTasks.size + 1
                for (t in childTasks) {
                    t.priority = position
                    position++
                    t.createTime = targetGroupId
                }
                taskStore!!.updateTasks(*childTasks.toTypedArray())
                group.done = true
                groupStore!!.updateTasks(group)
            } else {
                // One holds groups and the other tasks, so they cannot merge. Instead the source
                // moves beside the target under a free name.
                if (!hasGroups || !targetHasGroups) {
                    // Keep the group beside the target under a name that is free there
                    val siblings = groupStore!!.getChildren(MyApplication.userId, target.endTime)
                    // Names are tried as "未分类_移动", "未分类_移动1", "未分类_移动12" and so on, each attempt
                    // appending its number to the previous candidate.
                    var name = "未分类_移动"
                    var unique = false
                    var attempt = 0
                    while (!unique) {
                        if (attempt > 0) {
                            name = name + attempt
                        }
                        unique = true
                        for (sibling in siblings) {
                            if (sibling.title.trim { it <= ' ' } == name) {
                                unique = false
                                break
                            }
                        }
                        attempt++
                    }
                    group.endTime = target.endTime
                    // The source is placed after all current children of the target's parent.
                    group.repeatCount = siblings.size + 1
                    group.title = name
                    groupStore!!.updateTasks(group)
                    return
                }
                for (child in childGroups) {
                    var name = child.title
                    var attempt = -1
                    var unique = false
                    while (!unique) {
                        if (attempt == 0) {
                            name = "${name}_移动"
                        } else if (attempt > 0) {
                            name = "$name$attempt"
                        }
                        unique = true
                        for (g in targetGroups) {
                            if (g.title.trim { it <= ' ' } == name) {
                                unique = false
                                break
                            }
                        }
                        if (unique) {
                            child.endTime = targetGroupId
                            // targetGroups grows as children are added, so the moved children get
                            // consecutive positions after the target's own.
                            child.repeatCount = targetGroups.size + 1
                            child.title = name
                            targetGroups.add(child)
                        }
                        attempt++
                    }
                }
                // The emptied source is saved as removed in the same batch as its moved children.
                group.done = true
                childGroups.add(group)
                groupStore!!.updateTasks(*childGroups.toTypedArray())
            }
            refreshGroupOrder(context, group.endTime)
        }

        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            val value: Int
            // ':' comes right after '9', and 'g' and 'G' right after 'f' and 'F', so these bounds
            // are exclusive. Example: 'b' gives 98 - 97 + 10 = 11.
            if (c >= '0' && c < ':') {
                value = c.code - 48
            } else {
                var base = 97
                if (!(c >= 'a' && c < 'g')) {
                    base = 65
                    if (!(c >= 'A' && c < 'G')) {
                        throw IllegalArgumentException("Unexpected hex digit: $c")
                    }
                }
                value = c.code - base + 10
            }
            return value
        }

        /**
         * Moves group groupId under targetGroupId while keeping the rule that a group holds either
         * child groups or tasks. Nothing happens for an unknown group, the same parent, or a
         * target inside the group's subtree.
         */
        @JvmStatic
        fun moveGroupToParent(activity: androidx.fragment.app.FragmentActivity, groupId: Long, targetGroupId: Long) {
            groupStore = groupStore ?: TaskRepository2(activity)
            val group = groupStore!!.getTask(MyApplication.userId, groupId) ?: return
            if (targetGroupId == group.endTime) {
                return
            }
            val descendants = groupStore!!.getDescendants(MyApplication.userId, groupId)
            if (descendants != null && descendants.size > 0) {
                for (g in descendants) {
                    if (g.startTime == targetGroupId) {
                        LogUtil.log(1, "UtilGroupTask", "--------------出现异常情况 立即终止------------------")
                        return
                    }
                }
            }
            val childGroups = groupStore!!.getChildren(MyApplication.userId, groupId)
            taskStore = taskStore ?: TaskRepository4(activity)
            val childTasks = taskStore!!.getTasksByParentId(MyApplication.userId, groupId)
            val hasGroups: Boolean
            val hasTasks: Boolean
            if (childGroups != null && childGroups.size > 0) {
                hasGroups = true
                hasTasks = false
            } else if (childTasks != null && childTasks.size > 0) {
                hasTasks = true
                hasGroups = false
            } else {
                hasGroups = false
                hasTasks = false
            }
            val current = groupStore!!.getTask(MyApplication.userId, groupId)
            val oldParentId = current.endTime
            val targetGroups = groupStore!!.getChildren(MyApplication.userId, targetGroupId)
            val targetTasks = taskStore!!.getTasksByParentId(MyApplication.userId, targetGroupId)
            val targetHasGroups: Boolean
            val targetHasTasks: Boolean
            if (targetGroups != null && targetGroups.size > 0) {
                targetHasGroups = true
                targetHasTasks = false
            } else if (targetTasks != null && targetTasks.size > 0) {
                targetHasGroups = false
                targetHasTasks = true
            } else {
                targetHasGroups = false
                targetHasTasks = false
            }
            // An uncategorized group is merged rather than moved as itself.
            if (current.title.trim { it <= ' ' } == "未分类") {
                if (!hasGroups && !hasTasks) {
                    current.done = true
                    groupStore!!.updateTasks(current)
                } else if (targetHasGroups) {
                    // Position 1 is left for an uncategorized group, and the others are numbered
                    // from 2.
                    var position = 2
                    var uncategorizedId = 0L
                    for (g in targetGroups) {
                        g.repeatCount = position
                        position++
                        if (g.title.trim { it <= ' ' } == "未分类") {
                            uncategorizedId = g.startTime
                        }
                    }
                    if (uncategorizedId > 0L) {
                        // The target already has an uncategorized group, so the content is merged
                        // into it.
                        moveGroupUnder(activity, groupId, uncategorizedId)
                    } else {
                        current.repeatCount = 1
                        current.endTime = targetGroupId
                        targetGroups.add(0, current)
                        groupStore!!.updateTasks(*targetGroups.toTypedArray())
                    }
                } else if (targetHasTasks) {
                    // The target holds tasks and the source holds groups. The target's tasks are
                    // wrapped in a new uncategorized group, and the source is merged into that
                    // group.
                    if (hasGroups) {
                        //创建未分类分组
                        val gr = TodoTemplate()
                        gr.priority = MyApplication.userId
                        gr.endTime = targetGroupId
                        gr.repeatCount = 1
                        gr.title = "未分类"
                        gr.done = false
                        val ids = groupStore!!.insertTasks(gr)
                        if (ids != null && ids.size > 0) {
                            val gid = ids[0]
                            var position = 1
                            for (t in targetTasks) {
                                t.createTime = gid
                                t.priority = position
                                position++
                            }
                            taskStore!!.updateTasks(*targetTasks.toTypedArray())
                            moveGroupUnder(activity, groupId, gid)
                        }
                    } else if (hasTasks) {
                        // When both hold tasks, the source's tasks are appended after the
                        // target's.
                        var position = targetTasks.size + 1
                        for (t in childTasks) {
                            t.priority = position
                            position++
                            t.createTime = targetGroupId
                        }
                        taskStore!!.updateTasks(*childTasks.toTypedArray())
                        current.done = true
                        groupStore!!.updateTasks(current)
                    }
                } else if (hasGroups) {
                    // The target is empty, so the source's children move straight into it and the
                    // source is removed.
                    var position = 1
                    for (g in childGroups) {
                        g.endTime = targetGroupId
                        g.repeatCount = position
                        position++
                    }
                    current.done = true
                    childGroups.add(current)
                    groupStore!!.updateTasks(*childGroups.toTypedArray())
                } else if (hasTasks) {
                    var position = 1
                    for (t in childTasks) {
                        t.createTime = targetGroupId
                        t.priority = position
                        position++
                    }
                    taskStore!!.updateTasks(*childTasks.toTypedArray())
                    current.done = true
                    groupStore!!.updateTasks(current)
                }
            } else if (!targetHasTasks && !targetHasGroups) {
                // Only the parent changes here; repeatCount is left as it was.
                current.endTime = targetGroupId
                groupStore!!.updateTasks(current)
            } else {
                if (targetHasTasks) {
                    //创建未分类分组
                    val gr = TodoTemplate()
                    gr.priority = MyApplication.userId
                    gr.endTime = targetGroupId
                    gr.repeatCount = 1
                    gr.title = "未分类"
                    gr.done = false
                    val ids = groupStore!!.insertTasks(gr)
                    if (ids != null && ids.size > 0) {
                        val gid = ids[0]
                        var position = 1
                        for (t in targetTasks) {
                            t.createTime = gid
                            t.priority = position
                            position++
                        }
                        taskStore!!.updateTasks(*targetTasks.toTypedArray())
                        // The new uncategorized group counts in the name check and in the position
                        // below.
                        targetGroups.add(gr)
                    }
                }
                // Find a name that does not clash with the target's groups
                var name = current.title
                // Same search as in dissolveGroup: "A", "A_移动", "A_移动1", "A_移动12" and so on.
                var attempt = -1
                var unique = false
                while (!unique) {
                    if (attempt == 0) {
                        name = "${name}_移动"
                    } else if (attempt > 0) {
                        name = "$name$attempt"
                    }
                    unique = true
                    for (g in targetGroups) {
                        if (g.title.trim { it <= ' ' } == name) {
                            unique = false
                            break
                        }
                    }
                    attempt++
                }
                current.endTime = targetGroupId
                current.repeatCount = targetGroups.size + 1
                current.title = name
                groupStore!!.updateTasks(current)
            }
            // Renumbers the old parent's children now that the group has left.
            refreshGroupOrder(activity, oldParentId)
        }

        /**
         * Adds a task built from newTask at the end of groupId. If the group has child groups, the
         * task goes into its uncategorized group instead. A task whose trimmed title matches one
         * already in the target group is dropped without notice.
         */
        @JvmStatic
        fun addTask(activity: androidx.appcompat.app.AppCompatActivity, newTask: TodoItem2?, groupId: Long) {
            if (newTask == null) {
                return
            }
            groupCache = groupCache ?: TaskRepository2(activity)
            val groups = groupCache!!.getChildren(MyApplication.userId, groupId)
            var targetGroupId: Long = groupId
            if (groups != null && groups.size > 0) {
                targetGroupId = resolveUncategorizedGroup(activity, groupId)
            }

            taskCache = taskCache ?: TaskRepository4(activity)
            val tasks = taskCache!!.getTasksByParentId(MyApplication.userId, targetGroupId)
            val priority: Int
            if (tasks != null && tasks.size > 0) {
                priority = tasks.size + 1
                for (task in tasks) {
                    if (task.title.trim { it <= ' ' } == newTask.title.trim { it <= ' ' }) {
                        return
                    }
                }
            } else {
                priority = 1
            }

            val task = TodoItem2(newTask)
            task.localId = MyApplication.userId
            task.createTime = targetGroupId
            task.priority = priority
            // RepeatUtil runs before the insert. Its result goes to resetTask only after the row
            // exists.
            RepeatUtil.resetTask(task)
            val advance = RepeatUtil.processTask(task)
            val inserted = taskCache!!.insertTasks(task)
            // An empty result counts as id 0. In that case no id is stored and no history event is
            // written.
            val remoteId = if (inserted != null && inserted.size > 0) inserted[0] else 0L
            if (remoteId > 0L) {
                // updateTime holds the task's id here, and the events and collaborator records key
                // on it.
                task.updateTime = remoteId

                val event = TaskEvent()
                event.userId = MyApplication.userId
                event.taskId = remoteId
                event.recordId = 0L
                event.tag = 1
                event.title = "创建任务"
                event.contentOld = ""
                event.contentNew = ""
                event.submitUserId = event.userId
                event.submitNickName = MyApplication.userInfo["nickname"] as String?
                event.deleted = false

                historyCache = historyCache ?: TaskRepository3(activity)
                historyCache!!.insertTasks(event)
                RepeatUtil.updateRepeat(task, advance, true)
            }
        }

        /**
         * Moves an open task into targetGroupId, at the end. A target with child groups receives
         * it in its uncategorized group, created at position 1 if missing. The old group is
         * renumbered afterwards.
         */
        @JvmStatic
        fun moveTaskToGroup(activity: androidx.fragment.app.FragmentActivity, taskId: Long, targetGroupId: Long) {
            taskStore = taskStore ?: TaskRepository4(activity)
            val task = taskStore!!.getTask(MyApplication.userId, taskId)
            if (task != null && !task.isSynced) {
                val oldGroupId = task.createTime
                if (targetGroupId != oldGroupId) {
                    groupStore = groupStore ?: TaskRepository2(activity)
                    val targetGroups = groupStore!!.getChildren(MyApplication.userId, targetGroupId)
                    if (targetGroups != null && targetGroups.size > 0) {
                        var uncategorizedId = 0L
                        for (g in targetGroups) {
                            if (g.title.trim { it <= ' ' } == "未分类") {
                                uncategorizedId = g.startTime
                                break
                            }
                        }
                        if (uncategorizedId > 0L) {
                            // That uncategorized group has child groups of its own, so the move
                            // repeats one level down. That call also tidies the old group.
                            if (groupStore!!.countChildren(MyApplication.userId, uncategorizedId) > 0) {
                                moveTaskToGroup(activity, taskId, uncategorizedId)
                                return
                            }
                            val count = taskStore!!.getTaskCount(MyApplication.userId, uncategorizedId)
                            task.createTime = uncategorizedId
                            task.priority = count + 1
                            taskStore!!.updateTasks(task)
                        } else {
                            //创建未分类分组
                            val gr = TodoTemplate()
                            gr.priority = MyApplication.userId
                            gr.endTime = targetGroupId
                            gr.repeatCount = 1
                            gr.title = "未分类"
                            gr.done = false
                            val ids = groupStore!!.insertTasks(gr)
                            if (ids != null && ids.size > 0) {
                                val gid = ids[0]
                                // The existing children shift to 2, 3 and so on behind the new
                                // group.
                                var position = 2
                                for (g in targetGroups) {
                                    g.repeatCount = position
                                    position++
                                }
                                groupStore!!.updateTasks(*targetGroups.toTypedArray())
                                task.createTime = gid
                                task.priority = 1
                                taskStore!!.updateTasks(task)
                            }
                        }
                    } else {
                        val count = taskStore!!.getTaskCount(MyApplication.userId, targetGroupId)
                        task.createTime = targetGroupId
                        task.priority = count + 1
                        taskStore!!.updateTasks(task)
                    }
                    // 0 means the task had no group, so nothing is renumbered.
                    if (oldGroupId > 0L) {
                        val remaining = taskStore!!.getTasksByParentId(MyApplication.userId, oldGroupId)
                        if (remaining != null && remaining.size > 0) {
                            var position = 1
                            for (t in remaining) {
                                t.priority = position
                                position++
                            }
                            taskStore!!.updateTasks(*remaining.toTypedArray())
                        } else {
                            val oldGroup = groupStore!!.getTask(MyApplication.userId, oldGroupId)
                            // An uncategorized group left empty is removed, and its parent is
                            // renumbered.
                            if (oldGroup != null && oldGroup.title.trim { it <= ' ' } == "未分类") {
                                oldGroup.done = true
                                groupStore!!.updateTasks(oldGroup)
                                refreshGroupOrder(activity, oldGroup.endTime)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Shares group groupId with collaboratorId. It finds or creates the matching catalog entry
         * under parentCatalogId, then adds records for tasks not yet shared. A group with tasks
         * stops there; a group without tasks recurses into its child groups with the entry as
         * their parent.
         */
        @JvmStatic
        fun addCollaborators(
            userId: Int, collaboratorId: Int, groupId: Long, parentCatalogId: Long,
            context: Context, nickname: String?
        ) {
            groupStore = groupStore ?: TaskRepository2(context)
            taskStore = taskStore ?: TaskRepository4(context)
            reminderStore = reminderStore ?: ItemRepository2(context)
            collaboratorStore = collaboratorStore ?: TaskRepository5(context)
            historyStore = historyStore ?: TaskRepository3(context)
            val group = groupStore!!.getTask(userId, groupId) ?: return
            // The entry is matched by trimmed title, owner, parent entry and collaborator.
            var catalogId = reminderStore!!.getTaskId(
                group.title.trim { it <= ' ' }, userId, parentCatalogId, collaboratorId
            )
            var position = 1
            if (catalogId == null || catalogId <= 0L) {
                val inserted: Any?
                if (group.title.trim { it <= ' ' } == "未分类") {
                    //检查未分类中的任务是否每一个都已经有同步 或已结束(完成或删除)
                    val tasks = taskStore!!.getTasksByParentId(userId, groupId)
                    // An uncategorized entry is created only when at least one of its tasks still
                    // needs a record. Otherwise the function returns without recursing.
                    var hasUnshared = false
                    if (tasks != null && tasks.size > 0) {
                        for (task in tasks) {
                            // A non-null loadTaskDetails result, or an open record from
                            // loadTaskSiblings, counts as already shared.
                            if (collaboratorStore!!.getTaskAt(task.updateTime, userId, collaboratorId) != null) {
                                continue
                            }
                            val record = collaboratorStore!!.findTask(task.updateTime, userId, collaboratorId)
                            if (record != null && !record.pinned) {
                                continue
                            }
                            hasUnshared = true
                            break
                        }
                    }
                    if (!hasUnshared) {
                        return
                    }
                    val items = reminderStore!!.getChildren(parentCatalogId, userId, collaboratorId) as List<TodoTask>?
                    if (items != null && items.size > 0) {
                        // The uncategorized entry goes first, and the existing entries shift to 2,
                        // 3 and so on.
                        var order = 2
                        for (item in items) {
                            item.repeatCount = order
                            order++
                        }
                        reminderStore!!.updateItems(*items.toTypedArray())
                    }
                    val reminder = TodoTask()
                    reminder.priority = userId
                    reminder.colorIndex = collaboratorId
                    reminder.endTime = parentCatalogId
                    reminder.repeatCount = 1
                    reminder.title = group.title.trim { it <= ' ' }
                    reminder.done = false
                    inserted = reminderStore!!.insertItems(reminder)[0]
                } else {
                    //新建分组同步
                    val items = reminderStore!!.getChildren(parentCatalogId, userId, collaboratorId) as List<TodoTask>?
                    // Entries for other groups are appended after the existing ones.
                    val order = if (items != null && items.size > 0) items.size + 1 else 1
                    val reminder = TodoTask()
                    reminder.priority = userId
                    reminder.colorIndex = collaboratorId
                    reminder.endTime = parentCatalogId
                    reminder.repeatCount = order
                    reminder.title = group.title.trim { it <= ' ' }
                    reminder.done = false
                    inserted = reminderStore!!.insertItems(reminder)[0]
                }
                catalogId = inserted as Long
            }
            val tasks = taskStore!!.getTasksByParentId(userId, groupId)
            if (tasks != null && tasks.size > 0) {
                val existing = collaboratorStore!!.loadTaskSiblings(catalogId, userId, collaboratorId)
                if (existing != null && existing.size > 0) {
                    // New records are numbered after those already in the entry. With 2 existing,
                    // the first new one gets 3.
                    position = 1 + existing.size
                }
                val inserts = ArrayList<TodoProgress>()
                val updates = ArrayList<TodoProgress>()
                val events = ArrayList<TaskEvent>()
                // All records written in one call share this timestamp.
                val nowTime = System.currentTimeMillis()
                for (task in tasks) {
                    if (collaboratorStore!!.getTaskAt(task.updateTime, userId, collaboratorId) != null) {
                        continue
                    }

                    //检查老的记录是否 已结束(删除或完成)
                    val record = collaboratorStore!!.findTask(task.updateTime, userId, collaboratorId)
                    if (record != null && !record.pinned) {
                        continue
                    }
                    // A closed record is reopened in place rather than a second one being added
                    // for the same task.
                    if (record == null) {
                        val data = TodoProgress()
                        data.startTime = userId.toLong()
                        data.startTimeValue = task.updateTime
                        data.sortOrder = collaboratorId
                        data.dayCount = 0L
                        data.colorIndex = userId
                        data.remindTime = task.updateTime
                        data.endTime = catalogId
                        data.level = position
                        data.dueTime = nowTime
                        data.pinned = false
                        data.doneTime = 0L
                        data.archived = false
                        inserts.add(data)
                    } else {
                        //更新旧的
                        record.endTime = catalogId
                        record.level = position
                        record.dueTime = nowTime
                        record.pinned = false
                        record.doneTime = 0L
                        record.archived = false
                        updates.add(record)
                    }
                    // Only tasks that got a record take a position and an event.
                    position++

                    val ev = TaskEvent()
                    ev.userId = MyApplication.userId
                    ev.taskId = task.updateTime
                    ev.recordId = 0L
                    ev.tag = 10
                    ev.title = "添加协同人(" + nickname + ")"
                    ev.contentOld = ""
                    ev.contentNew = ""
                    ev.submitUserId = MyApplication.userId
                    ev.submitNickName = MyApplication.userInfo["nickname"] as String?
                    ev.deleted = false
                    events.add(ev)
                }
                if (inserts.size > 0) {
                    collaboratorStore!!.shareTasks(*inserts.toTypedArray())
                }
                if (updates.size > 0) {
                    collaboratorStore!!.updateTasks(*updates.toTypedArray())
                }
                if (events.size > 0) {
                    historyStore!!.insertTasks(*events.toTypedArray())
                }
                // A group holds either tasks or child groups, so a group with tasks has no
                // subgroups to visit.
                return
            }

            //检查是否还存在子分组
            val subs = groupStore!!.getChildren(userId, groupId)
            if (subs != null && subs.size > 0) {
                for (sub in subs) {
                    addCollaborators(userId, collaboratorId, sub.startTime, catalogId, context, nickname)
                }
            }
        }

        @JvmStatic
        fun parseBigDecimal(number: String): BigDecimal {
            // The length is checked before parsing, and the scale after. "1e-10000" is short but
            // has scale 10000, so it is rejected.
            checkNumberStringLength(number)
            val decimal = BigDecimal(number)
            if (Math.abs(decimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: " + number)
            }
            return decimal
        }

        @JvmStatic
        fun parseTwoBytes(firstByte: Int, secondByte: Int, result: IntArray) {
            // Splits a C40 or Text codeword pair into three values in 0..39. With v = first * 256
            // + second - 1, they are v / 1600, (v % 1600) / 40 and v % 40. Example: bytes 1 and 64
            // give v = 319, which splits into 0, 7, 39.
            val fullBitValue = (firstByte shl 8) + secondByte - 1
            result[0] = fullBitValue / 1600
            val remainder = fullBitValue - result[0] * 1600
            result[1] = remainder / 40
            result[2] = remainder - result[1] * 40
        }

        /**
         * Renumbers the children of oldGroupId from 1, keeping the uncategorized group first, and
         * tidies uncategorized groups that are no longer needed.
         */
        @JvmStatic
        fun refreshGroupOrder(context: Context, oldGroupId: Long) {
            if (groupStore == null) {
                groupStore = TaskRepository2(context)
            }
            val groups = groupStore!!.getChildren(MyApplication.userId, oldGroupId)
            var priority = 1
            if (groups != null && groups.size > 0) {
                // A lone uncategorized child of a non-root group is dissolved: its child groups or
                // tasks move up to oldGroupId, and it is removed. Under the root (0) it stays.
                if (groups.size == 1 && groups[0].title.trim { it <= ' ' } == "未分类") {
                    val ucg = groups[0]
                    if (ucg.endTime != 0L) {
                        //未分类分组只有一个,且不是根节点
                        //先检查未分类分组子节点数量
                        val children = groupStore!!.getChildren(MyApplication.userId, ucg.startTime)
                        if (children != null && children.size > 0) {
                            //必须把未分类的及其下属任务和分组都归到oldGroupId下
                            var position = 1
                            for (child in children) {
                                child.endTime = oldGroupId
                                child.repeatCount = position
                                position++
                            }
                            ucg.done = true
                            children.add(ucg)
                            groupStore!!.updateTasks(*children.toTypedArray())
                        } else {
                            if (taskStore == null) {
                                taskStore = TaskRepository4(context)
                            }
                            val tasks = taskStore!!.getTasksByParentId(MyApplication.userId, ucg.startTime)
                            if (tasks != null && tasks.size > 0) {
                                var position = 1
                                for (t in tasks) {
                                    t.createTime = oldGroupId
                                    t.priority = position
                                    position++
                                }
                                taskStore!!.updateTasks(*tasks.toTypedArray())
                            }
                            ucg.done = true
                            groupStore!!.updateTasks(ucg)
                        }
                    }
                } else {
                    val tempGroups = ArrayList<TodoTemplate>()
                    for (g in groups) {
                        if (g.title.trim { it <= ' ' } == "未分类") {
                            tempGroups.add(0, g)
                            continue
                        }
                        tempGroups.add(g)
                    }
                    for (group in tempGroups) {
                        group.repeatCount = priority
                        priority++
                    }
                    groupStore!!.updateTasks(*tempGroups.toTypedArray())
                }
            } else {
                if (taskStore == null) {
                    taskStore = TaskRepository4(context)
                }
                // There are no child groups, so the tasks are renumbered. If there are no tasks
                // either, the group is removed when it is an uncategorized one.
                val tasks = taskStore!!.getTasksByParentId(MyApplication.userId, oldGroupId)
                if (tasks != null && tasks.size > 0) {
                    for (t in tasks) {
                        t.priority = priority
                        priority++
                    }
                    taskStore!!.updateTasks(*tasks.toTypedArray())
                } else {
                    val current = groupStore!!.getTask(MyApplication.userId, oldGroupId)
                    if (current != null && current.title.trim { it <= ' ' } == "未分类") {
                        current.done = true
                        groupStore!!.updateTasks(current)
                    }
                }
            }
        }

        @JvmStatic
        fun addSuppressedSafely(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable suppresses
            // itself, so that case is skipped.
            if (throwable !== exception) {
                throwable.addSuppressed(exception)
            }
        }

        // Library copy (ZXing DefaultGridSampler.sampleGrid): it reads PerspectiveTransform's private fields, so this copy stays out of the build (see README).
        /*
        /**
         * Samples a dimensionX by dimensionY grid from image. The centre of each cell is mapped
         * through the perspective transform, and the bit is set where the mapped pixel is set.
         * Throws com.google.zxing.NotFoundException.c for a non-positive size or for a point more than one pixel outside the
         * image.
         */
        @JvmStatic
        @Throws(com.google.zxing.NotFoundException::class)
        fun sampleGrid(image: com.google.zxing.common.BitMatrix, dimensionX: Int, dimensionY: Int, transform: com.google.zxing.common.PerspectiveTransform): com.google.zxing.common.BitMatrix {
            if (dimensionX <= 0 || dimensionY <= 0) {
                throw com.google.zxing.NotFoundException.getNotFoundInstance()
            }
            val bits = com.google.zxing.common.BitMatrix(dimensionX, dimensionY)
            val maxIndex = dimensionX * 2
            val points = FloatArray(maxIndex)
            for (row in 0 until dimensionY) {
                val rowCenter = row + 0.5f
                var x = 0
                while (x < maxIndex) {
                    // x / 2 is integer division, so pairs 0,1 and 2,3 give x centres 0.5 and 1.5.
                    points[x] = x / 2 + 0.5f
                    points[x + 1] = rowCenter
                    x += 2
                }
                // Apply the perspective transform to every point of the row
                var i = 0
                while (i < maxIndex) {
                    val px = points[i]
                    val py = points[i + 1]
                    // Projective mapping: x' = (a x + d y + g) / w and y' = (b x + e y + h) / w,
                    // with w = c x + f y + i.
                    val denominator = transform.f * py + transform.c * px + transform.i
                    points[i] = (transform.d * py + transform.a * px + transform.g) / denominator
                    points[i + 1] = (transform.e * py + transform.b * px + transform.h) / denominator
                    i += 2
                }
                // Nudge points that fall just outside the image back onto its border
                val width = image.width
                var nudged = true
                var offset = 0
                var height = image.height
                while (true) {
                    height = image.height
                    // Points are checked from the start of the row until one falls inside the
                    // image, and a point exactly one pixel outside is clamped onto the border. The
                    // loop below does the same from the end of the row. A read that still lands
                    // outside turns into the same com.google.zxing.NotFoundException.c.
                    if (offset >= maxIndex || !nudged) {
                        break
                    }
                    val pointX = points[offset].toInt()
                    val pointY = points[offset + 1].toInt()
                    if (pointX < -1 || pointX > width || pointY < -1 || pointY > height) {
                        throw com.google.zxing.NotFoundException.getNotFoundInstance()
                    }
                    if (pointX == -1) {
                        points[offset] = 0.0f
                        nudged = true
                    } else if (pointX != width) {
                        nudged = false
                    } else {
                        points[offset] = (width - 1).toFloat()
                        nudged = true
                    }
                    if (pointY == -1) {
                        points[offset + 1] = 0.0f
                        nudged = true
                    } else if (pointY == height) {
                        height--
                        points[offset + 1] = height.toFloat()
                        nudged = true
                    }
                    offset += 2
                }
                nudged = true
                var back = maxIndex - 2
                while (back >= 0 && nudged) {
                    val pointX = points[back].toInt()
                    val pointY = points[back + 1].toInt()
                    if (pointX < -1 || pointX > width || pointY < -1 || pointY > height) {
                        throw com.google.zxing.NotFoundException.getNotFoundInstance()
                    }
                    if (pointX == -1) {
                        points[back] = 0.0f
                        nudged = true
                    } else if (pointX != width) {
                        nudged = false
                    } else {
                        points[back] = (width - 1).toFloat()
                        nudged = true
                    }
                    if (pointY == -1) {
                        points[back + 1] = 0.0f
                        nudged = true
                    } else if (pointY == height) {
                        points[back + 1] = (height - 1).toFloat()
                        nudged = true
                    }
                    back -= 2
                }
                var j = 0
                while (j < maxIndex) {
                    try {
                        if (image.get(points[j].toInt(), points[j + 1].toInt())) {
                            bits.set(j / 2, row)
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        throw com.google.zxing.NotFoundException.getNotFoundInstance()
                    }
                    j += 2
                }
            }
            return bits
        }
        */

        // Library copy (ConstraintLayout Chain.applyChainConstraints): it reads the solver's package-private fields, so this copy stays out of the build (see README).
        /*
        /**
         * Adds the solver equations for every chain of container in one orientation. Orientation 0
         * uses anchors 0 and 1; any other value uses 2 and 3. When widgets is not null, only
         * chains whose first widget is in it are processed.
         */
        @JvmStatic
        fun applyChainConstraints(container: androidx.constraintlayout.core.widgets.ConstraintWidgetContainer, system: androidx.constraintlayout.core.LinearSystem, widgets: ArrayList<*>?, orientation: Int) {
            val offset: Int
            val chainsSize: Int
            val chainsArray: Array<androidx.constraintlayout.core.widgets.ChainHead>
            if (orientation == 0) {
                chainsSize = container.B0
                chainsArray = container.E0
                offset = 0
            } else {
                chainsSize = container.C0
                chainsArray = container.D0
                offset = 2
            }
            for (chainIndex in 0 until chainsSize) {
                val chain = chainsArray[chainIndex]
                val first = chain.a
                var lastVisibleValue: androidx.constraintlayout.core.SolverVariable? = null
                // The walk that fills the chain's fields runs once per chain, and chain.q records
                // that it has run.
                if (!chain.q) {
                    // Walk the chain once to collect its widgets and weights
                    val chainOrientation = chain.l
                    var anchorOffset = chainOrientation * 2
                    var chainWidget = first
                    var previousChainWidget = chainWidget
                    var done = false
                    while (!done) {
                        chain.i++
                        chainWidget.p0_3[chainOrientation] = null
                        chainWidget.o0[chainOrientation] = null
                        val visibility = chainWidget.j0
                        val anchors = chainWidget.S
                        // Visibility 8 is View.GONE. Gone widgets stay linked in the chain but
                        // never become the first or last visible widget.
                        if (visibility != 8) {
                            chainWidget.k(chainOrientation)
                            anchors[anchorOffset].e()
                            val nextOffset = anchorOffset + 1
                            anchors[nextOffset].e()
                            anchors[anchorOffset].e()
                            anchors[nextOffset].e()
                            if (chain.b == null) {
                                chain.b = chainWidget
                            }
                            chain.d = chainWidget
                            val dimensionBehaviour = chainWidget.V[chainOrientation]
                            // Behaviour 3 is match-constraint, as the isMatchConstraint test below
                            // reads it. Such widgets count towards chain.j, and their positive
                            // weights add up in chain.k.
                            if (dimensionBehaviour == 3) {
                                val matchConstraint = chainWidget.u[chainOrientation]
                                if (matchConstraint == 0 || matchConstraint == 3 || matchConstraint == 2) {
                                    chain.j++
                                    val weight = chainWidget.n0[chainOrientation]
                                    if (weight > 0.0f) {
                                        chain.k += weight
                                    }
                                    if (chainWidget.j0 != 8 && dimensionBehaviour == 3 &&
                                        (matchConstraint == 0 || matchConstraint == 3)
                                    ) {
                                        // chain.n records a widget with a negative weight, and
                                        // chain.o one with a weight of zero or more. chain.p is
                                        // set below when both occur.
                                        if (weight < 0.0f) {
                                            chain.n = true
                                        } else {
                                            chain.o = true
                                        }
                                        if (chain.h == null) {
                                            chain.h = ArrayList()
                                        }
                                        chain.h.add(chainWidget)
                                    }
                                    if (chain.f == null) {
                                        chain.f = chainWidget
                                    }
                                    val lastMatch = chain.g
                                    if (lastMatch != null) {
                                        lastMatch.o0[chainOrientation] = chainWidget
                                    }
                                    chain.g = chainWidget
                                }
                            }
                        }
                        if (previousChainWidget !== chainWidget) {
                            previousChainWidget.p0_3[chainOrientation] = chainWidget
                        }
                        // The next widget is the one this widget's end anchor targets, but only if
                        // that widget's start anchor targets back. A one-sided link ends the
                        // chain.
                        val nextTarget = anchors[anchorOffset + 1].f
                        var next: androidx.constraintlayout.core.widgets.ConstraintWidget?
                        if (nextTarget != null) {
                            val candidate = nextTarget.d
                            next = candidate
                            val previousTarget = candidate.S[anchorOffset].f
                            if (previousTarget == null || previousTarget.d !== chainWidget) {
                                next = null
                            }
                        } else {
                            next = null
                        }
                        if (next == null) {
                            next = chainWidget
                            done = true
                        }
                        previousChainWidget = chainWidget
                        chainWidget = next
                    }
                    val firstVisible = chain.b
                    if (firstVisible != null) {
                        firstVisible.S[anchorOffset].e()
                    }
                    val lastVisible = chain.d
                    if (lastVisible != null) {
                        anchorOffset++
                        lastVisible.S[anchorOffset].e()
                    }
                    chain.c = chainWidget
                    // The head is the widget whose style and bias apply to the whole chain. It is
                    // the first widget, except in orientation 0 with chain.m set, where it is the
                    // last.
                    if (chainOrientation == 0 && chain.m) {
                        chain.e = chainWidget
                    } else {
                        chain.e = first
                    }
                    chain.p = chain.o && chain.n
                }
                chain.q = true
                if (widgets == null || widgets.contains(first)) {
                    val last = chain.c
                    val firstVisibleWidget = chain.b
                    var lastVisibleWidget = chain.d
                    val head = chain.e
                    var totalWeights = chain.k
                    val isWrapContent = container.V[orientation] == 2
                    val isChainSpread: Boolean
                    val isChainSpreadInside: Boolean
                    val isChainPacked: Boolean
                    if (orientation == 0) {
                        val style = head.l0
                        isChainSpread = style == 0
                        isChainSpreadInside = style == 1
                        isChainPacked = style == 2
                    } else {
                        val style = head.m0
                        isChainSpread = style == 0
                        isChainSpreadInside = style == 1
                        isChainPacked = style == 2
                    }
                    var widget = first
                    var done = false
                    var containerAnchors = container.S
                    while (true) {
                        containerAnchors = container.S
                        if (done) {
                            break
                        }
                        val begin = widget.S[offset]
                        var strength = if (isChainPacked) 1 else 4
                        var margin = begin.e()
                        val behaviours = widget.V
                        val isMatchConstraint = behaviours[orientation] == 3 && widget.u[orientation] == 0
                        val beginTarget = begin.f
                        // Except on the first widget, the link margin also includes the target
                        // anchor's own margin.
                        if (beginTarget != null && widget !== first) {
                            margin = beginTarget.e() + margin
                        }
                        if (isChainPacked && widget !== first && widget !== firstVisibleWidget) {
                            strength = 8
                        }
                        val currentTarget = begin.f
                        if (currentTarget != null) {
                            if (widget === firstVisibleWidget) {
                                system.f(begin.i, currentTarget.i, margin, 6)
                            } else {
                                system.f(begin.i, currentTarget.i, margin, 8)
                            }
                            if (isMatchConstraint && !isChainPacked) {
                                strength = 5
                            }
                            val finalStrength =
                                if (widget === firstVisibleWidget && isChainPacked && widget.U[orientation]) 5 else strength
                            system.e(begin.i, begin.f.i, margin, finalStrength)
                        }
                        val widgetAnchors = widget.S
                        // In a wrap-content container, every widget in the chain must start inside
                        // the container.
                        if (isWrapContent) {
                            if (widget.j0 != 8 && behaviours[orientation] == 3) {
                                system.f(widgetAnchors[offset + 1].i, widgetAnchors[offset].i, 0, 5)
                            }
                            system.f(widgetAnchors[offset].i, containerAnchors[offset].i, 0, 8)
                        }
                        val nextTarget = widgetAnchors[offset + 1].f
                        var next: androidx.constraintlayout.core.widgets.ConstraintWidget?
                        if (nextTarget != null) {
                            val candidate = nextTarget.d
                            next = candidate
                            val previousTarget = candidate.S[offset].f
                            if (previousTarget == null || previousTarget.d !== widget) {
                                next = null
                            }
                        } else {
                            next = null
                        }
                        if (next != null) {
                            widget = next
                        } else {
                            done = true
                        }
                    }
                    if (lastVisibleWidget != null) {
                        val lastAnchors = last.S
                        val endOffset = offset + 1
                        if (lastAnchors[endOffset].f != null) {
                            val end = lastVisibleWidget.S[endOffset]
                            if (lastVisibleWidget.V[orientation] == 3 && lastVisibleWidget.u[orientation] == 0 &&
                                !isChainPacked && end.f.d === container
                            ) {
                                system.e(end.i, end.f.i, -end.e(), 5)
                            } else if (isChainPacked) {
                                val endTarget = end.f
                                if (endTarget.d === container) {
                                    system.e(end.i, endTarget.i, -end.e(), 4)
                                }
                            }
                            system.g(end.i, last.S[endOffset].f.i, -end.e(), 6)
                        }
                    }
                    if (isWrapContent) {
                        val endOffset = offset + 1
                        val containerEnd = containerAnchors[endOffset].i
                        val end = last.S[endOffset]
                        system.f(containerEnd, end.i, end.e(), 8)
                    }
                    val weightedWidgets = chain.h
                    if (weightedWidgets != null) {
                        val count = weightedWidgets.size
                        if (count > 1) {
                            // When negative weights occur but not mixed with others, every
                            // match-constraint widget counts as weight 1, so the total becomes
                            // their count.
                            if (chain.n && !chain.p) {
                                totalWeights = chain.j.toFloat()
                            }
                            var lastWeighted: androidx.constraintlayout.core.widgets.ConstraintWidget? = null
                            var lastWeight = 0.0f
                            for (j in 0 until count) {
                                val current = weightedWidgets[j]
                                var weight = current.n0[orientation]
                                val currentAnchors = current.S
                                // With chain.p set, a negative-weight widget gets only one
                                // equation on its own anchors and takes no part in the sharing.
                                // Otherwise it counts as weight 1.
                                if (weight < 0.0f) {
                                    if (chain.p) {
                                        system.e(currentAnchors[offset + 1].i, currentAnchors[offset].i, 0, 4)
                                        continue
                                    }
                                    weight = 1.0f
                                }
                                if (weight != 0.0f) {
                                    if (lastWeighted != null) {
                                        val lastAnchors = lastWeighted.S
                                        val beginVariable = lastAnchors[offset].i
                                        val nextOffset = offset + 1
                                        val endVariable = lastAnchors[nextOffset].i
                                        val nextBegin = currentAnchors[offset].i
                                        val nextEnd = currentAnchors[nextOffset].i
                                        // The row says the previous weighted widget's size equals
                                        // ratio times this widget's size, with ratio = lastWeight
                                        // / weight. Example: weights 1 and 2 give ratio 0.5, so
                                        // the first gets half the second's size. Equal weights, or
                                        // a zero total, make the sizes equal, and a previous
                                        // weight of 0 makes that size 0.
                                        val row = system.m()
                                        row.b = 0.0f
                                        if (totalWeights != 0.0f && lastWeight != weight) {
                                            if (lastWeight == 0.0f) {
                                                row.d.c(beginVariable, 1.0f)
                                                row.d.c(endVariable, -1.0f)
                                            } else if (weight != 0.0f) {
                                                val ratio = lastWeight / totalWeights / (weight / totalWeights)
                                                row.d.c(beginVariable, 1.0f)
                                                row.d.c(endVariable, -1.0f)
                                                row.d.c(nextEnd, ratio)
                                                row.d.c(nextBegin, -ratio)
                                            } else {
                                                row.d.c(nextBegin, 1.0f)
                                                row.d.c(nextEnd, -1.0f)
                                            }
                                        } else {
                                            row.d.c(beginVariable, 1.0f)
                                            row.d.c(endVariable, -1.0f)
                                            row.d.c(nextEnd, 1.0f)
                                            row.d.c(nextBegin, -1.0f)
                                        }
                                        system.c(row)
                                    }
                                    lastWeight = weight
                                    lastWeighted = current
                                    continue
                                }
                                // A widget with weight zero is kept out of the sharing by one
                                // equation on its own anchors.
                                system.e(currentAnchors[offset + 1].i, currentAnchors[offset].i, 0, 8)
                            }
                        }
                    }
                    // A packed chain, or one with a single visible widget, is placed as one block
                    // between the chain's outer targets using the head's bias.
                    if (firstVisibleWidget != null && (firstVisibleWidget === lastVisibleWidget || isChainPacked)) {
                        val begin = first.S[offset]
                        val lastAnchors = last.S
                        val endOffset = offset + 1
                        var end = lastAnchors[endOffset]
                        val beginTarget = begin.f
                        val beginTargetVariable: androidx.constraintlayout.core.SolverVariable? = if (beginTarget != null) beginTarget.i else null
                        val endTarget = end.f
                        val endTargetVariable: androidx.constraintlayout.core.SolverVariable? = if (endTarget != null) endTarget.i else null
                        val firstBegin = firstVisibleWidget.S[offset]
                        if (lastVisibleWidget != null) {
                            end = lastVisibleWidget.S[endOffset]
                        }
                        if (beginTargetVariable != null && endTargetVariable != null) {
                            val bias = if (orientation == 0) head.g0 else head.h0
                            val beginMargin = firstBegin.e()
                            val endMargin = end.e()
                            system.b(
                                firstBegin.i, beginTargetVariable, beginMargin, bias, endTargetVariable, end.i,
                                endMargin, 7
                            )
                        }
                    } else if (isChainSpread && firstVisibleWidget != null) {
                        val matchCount = chain.j
                        // When every widget in the chain is match-constraint, the spacing
                        // equations use strength 8 instead of 5.
                        val applyFixedEquality = matchCount > 0 && chain.i == matchCount
                        var previousVisible = firstVisibleWidget
                        var current: androidx.constraintlayout.core.widgets.ConstraintWidget? = previousVisible
                        while (current != null) {
                            // Gone widgets are skipped, so each visible widget is centred with
                            // bias 0.5 between its visible neighbours.
                            var nextWidget = current.p0_3[orientation]
                            while (nextWidget != null && nextWidget.j0 == 8) {
                                nextWidget = nextWidget.p0_3[orientation]
                            }
                            if (nextWidget != null || current === lastVisibleWidget) {
                                val currentAnchors = current.S
                                val begin = currentAnchors[offset]
                                val beginVariable = begin.i
                                val beginTarget = begin.f
                                var beginTargetVariable: androidx.constraintlayout.core.SolverVariable? = if (beginTarget != null) beginTarget.i else null
                                if (previousVisible !== current) {
                                    beginTargetVariable = previousVisible.S[offset + 1].i
                                } else if (current === firstVisibleWidget) {
                                    val firstTarget = first.S[offset].f
                                    beginTargetVariable = if (firstTarget == null) null else firstTarget.i
                                }
                                val beginMargin = begin.e()
                                val endOffset = offset + 1
                                var endMargin = currentAnchors[endOffset].e()
                                val endTarget: androidx.constraintlayout.core.widgets.ConstraintAnchor?
                                val endTargetVariable: androidx.constraintlayout.core.SolverVariable?
                                if (nextWidget != null) {
                                    val anchor = nextWidget.S[offset]
                                    endTarget = anchor
                                    endTargetVariable = anchor.i
                                } else {
                                    val anchor = last.S[endOffset].f
                                    endTarget = anchor
                                    endTargetVariable = if (anchor == null) null else anchor.i
                                }
                                val endVariable = currentAnchors[endOffset].i
                                if (endTarget != null) {
                                    endMargin = endTarget.e() + endMargin
                                }
                                var startMargin = previousVisible.S[endOffset].e() + beginMargin
                                if (beginVariable != null && beginTargetVariable != null && endTargetVariable != null &&
                                    endVariable != null
                                ) {
                                    if (current === firstVisibleWidget) {
                                        startMargin = firstVisibleWidget.S[offset].e()
                                    }
                                    if (current === lastVisibleWidget) {
                                        endMargin = lastVisibleWidget.S[endOffset].e()
                                    }
                                    system.b(
                                        beginVariable, beginTargetVariable, startMargin, 0.5f, endTargetVariable,
                                        endVariable, endMargin, if (applyFixedEquality) 8 else 5
                                    )
                                }
                            }
                            if (current.j0 != 8) {
                                previousVisible = current
                            }
                            current = nextWidget
                        }
                    } else if (isChainSpreadInside && firstVisibleWidget != null) {
                        val matchCount = chain.j
                        val applyFixedEquality = matchCount > 0 && chain.i == matchCount
                        var current: androidx.constraintlayout.core.widgets.ConstraintWidget? = firstVisibleWidget
                        var previousVisible = firstVisibleWidget
                        while (current != null) {
                            var nextWidget = current.p0_3[orientation]
                            while (nextWidget != null && nextWidget.j0 == 8) {
                                nextWidget = nextWidget.p0_3[orientation]
                            }
                            // In a spread-inside chain only the inner widgets get centring
                            // equations. The first and last visible widgets are tied to the outer
                            // targets below.
                            if (current !== firstVisibleWidget && current !== lastVisibleWidget && nextWidget != null) {
                                if (nextWidget === lastVisibleWidget) {
                                    nextWidget = null
                                }
                                val currentAnchors = current.S
                                val begin = currentAnchors[offset]
                                val beginVariable = begin.i
                                val previousAnchors = previousVisible.S
                                val endOffset = offset + 1
                                val beginTargetVariable = previousAnchors[endOffset].i
                                val beginMargin = begin.e()
                                val endMargin = currentAnchors[endOffset].e()
                                val endTarget: androidx.constraintlayout.core.widgets.ConstraintAnchor?
                                val endTargetVariable: androidx.constraintlayout.core.SolverVariable?
                                val endVariable: androidx.constraintlayout.core.SolverVariable?
                                if (nextWidget != null) {
                                    val anchor = nextWidget.S[offset]
                                    endTarget = anchor
                                    endTargetVariable = anchor.i
                                    val anchorTarget = anchor.f
                                    endVariable = if (anchorTarget != null) anchorTarget.i else null
                                } else {
                                    val anchor = lastVisibleWidget.S[offset]
                                    endTarget = anchor
                                    endTargetVariable = if (anchor != null) anchor.i else null
                                    endVariable = currentAnchors[endOffset].i
                                }
                                val totalEndMargin = if (endTarget != null) endTarget.e() + endMargin else endMargin
                                val startMargin = previousVisible.S[endOffset].e() + beginMargin
                                val strength = if (applyFixedEquality) 8 else 4
                                if (beginVariable != null && beginTargetVariable != null && endTargetVariable != null &&
                                    endVariable != null
                                ) {
                                    system.b(
                                        beginVariable, beginTargetVariable, startMargin, 0.5f, endTargetVariable,
                                        endVariable, totalEndMargin, strength
                                    )
                                }
                            }
                            if (current.j0 != 8) {
                                previousVisible = current
                            }
                            current = nextWidget
                        }
                        val begin = firstVisibleWidget.S[offset]
                        val beginTarget = first.S[offset].f
                        val lastAnchors = lastVisibleWidget.S
                        val endOffset = offset + 1
                        val end = lastAnchors[endOffset]
                        val endTarget = last.S[endOffset].f
                        if (beginTarget != null) {
                            if (firstVisibleWidget !== lastVisibleWidget) {
                                system.e(begin.i, beginTarget.i, begin.e(), 5)
                            } else if (endTarget != null) {
                                system.b(begin.i, beginTarget.i, begin.e(), 0.5f, end.i, endTarget.i, end.e(), 5)
                            }
                        }
                        if (endTarget != null && firstVisibleWidget !== lastVisibleWidget) {
                            system.e(end.i, endTarget.i, -end.e(), 5)
                        }
                    }
                    // In spread and spread-inside chains with more than one visible widget, the
                    // first and last visible widgets are also tied to the outer targets with bias
                    // 0.5.
                    if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null &&
                        firstVisibleWidget !== lastVisibleWidget
                    ) {
                        val firstAnchors = firstVisibleWidget.S
                        val begin = firstAnchors[offset]
                        if (lastVisibleWidget == null) {
                            lastVisibleWidget = firstVisibleWidget
                        }
                        val endOffset = offset + 1
                        var end = lastVisibleWidget.S[endOffset]
                        val beginTarget = begin.f
                        val beginTargetVariable: androidx.constraintlayout.core.SolverVariable? = if (beginTarget != null) beginTarget.i else null
                        val endTarget = end.f
                        val endTargetVariable: androidx.constraintlayout.core.SolverVariable? = if (endTarget != null) endTarget.i else null
                        if (last !== lastVisibleWidget) {
                            val lastTarget = last.S[endOffset].f
                            if (lastTarget != null) {
                                lastVisibleValue = lastTarget.i
                            }
                        } else {
                            lastVisibleValue = endTargetVariable
                        }
                        if (firstVisibleWidget === lastVisibleWidget) {
                            end = firstAnchors[endOffset]
                        }
                        if (beginTargetVariable != null && lastVisibleValue != null) {
                            val beginMargin = begin.e()
                            val endMargin = lastVisibleWidget.S[endOffset].e()
                            system.b(
                                begin.i, beginTargetVariable, beginMargin, 0.5f, lastVisibleValue, end.i,
                                endMargin, 5
                            )
                        }
                    }
                }
            }
        }
        */

        /**
         * Copies sourcePath into the directory stored under "downloadDir", adding "(1)", "(2)" and
         * so on before the extension until the name is free. For example, "a.png" becomes
         * "a(1).png".
         */
        @JvmStatic
        fun saveToDownloads(context: Context, sourcePath: String, fileName: String) {
            val hasExtension = fileName.contains(".")
            var extension = ""
            val baseName: String
            if (hasExtension) {
                // The last dot splits the name, so "a.b.png" becomes "a.b(1).png".
                val dotIndex = fileName.lastIndexOf(".")
                val suffix = fileName.substring(dotIndex)
                if (dotIndex > 0) {
                    extension = fileName.substring(0, dotIndex)
                }
                baseName = extension
                extension = suffix
            } else {
                baseName = ""
            }
            var targetPath = "${MyApplication.userInfo["downloadDir"] as String?}/$fileName"
            var copyIndex = 1
            // Add a "(n)" suffix until the name is free
            while (FileUtil.fileExists(targetPath)) {
                targetPath = (MyApplication.userInfo["downloadDir"] as String?) + "/" + baseName + "(" + copyIndex + ")" +
                    extension
                copyIndex++
            }
            FileUtil.copyFile(sourcePath, targetPath)
            ToastUtils.showToast(
                context,
                "图片已保存至" + (MyApplication.userInfo["downloadDir"] as String?) + " 文件夹"
            )
        }

        // Library copy (kotlinx.coroutines OnUndeliveredElement.callUndeliveredElement): it needs the library's internal UndeliveredElementException, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun callUndeliveredElement(onUndeliveredElement: (Any?) -> Unit, element: Any?, context: CoroutineContext) {
            // The handler's exceptions are not rethrown here; they go to fe.x_2.a together with
            // context.
            val exception = callUndeliveredElementCatchingException(onUndeliveredElement, element, null)
            if (exception != null) {
                kotlinx.coroutines.handleCoroutineException(context, exception)
            }
        }
        */

        @JvmStatic
        fun setViewTreeOnBackPressedDispatcherOwner(
            view: View,
            onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner
        ) {
            // Stored as a view tag under this id; passing null clears it.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }

        // Library copy (kotlinx.coroutines callUndeliveredElementCatchingException): it needs the library's internal UndeliveredElementException, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun callUndeliveredElementCatchingException(
            onUndeliveredElement: (Any?) -> Unit,
            element: Any?,
            undeliveredElementException: kotlinx.coroutines.internal.UndeliveredElementException?
        ): kotlinx.coroutines.internal.UndeliveredElementException? {
            // The first failure becomes a new kotlinx.coroutines.internal.UndeliveredElementException wrapping it. A later failure is added as
            // suppressed to the exception passed in, unless it is that exception's cause, in which
            // case it gets a fresh wrapper.
            try {
                onUndeliveredElement(element)
            } catch (e: Throwable) {
                if (undeliveredElementException == null || undeliveredElementException.cause === e) {
                    return kotlinx.coroutines.internal.UndeliveredElementException("Exception in undelivered element handler for $element", e)
                }
                addSuppressedSafely(undeliveredElementException, e)
            }
            return undeliveredElementException
        }
        */

        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, lifecycleOwner: LifecycleOwner?) {
            view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
        }

        @JvmStatic
        fun checkArgument(message: String?, condition: Boolean) {
            if (!condition) {
                // message.toString() turns a null message into "null".
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner?) {
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        @JvmStatic
        fun checkCondition(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        // Library copy (Material MaterialShapeUtils.setParentAbsoluteElevation): it reads MaterialShapeDrawable's package-private state, so this copy stays out of the build (see README).
        /*
        @JvmStatic
        fun setParentAbsoluteElevation(view: View, drawable: com.google.android.material.shape.MaterialShapeDrawable) {
            // Only drawables with an active elevation overlay are affected. Elevation is summed
            // over all ancestor views, and the drawable is refreshed only when the sum changes.
            val overlayProvider = drawable.a.b
            if (overlayProvider != null && overlayProvider.a) {
                var parent: ViewParent? = view.parent
                var absoluteElevation = 0.0f
                while (parent is View) {
                    absoluteElevation += ViewCompat.getElevation(parent)
                    parent = parent.getParent()
                }
                val state = drawable.a
                if (state.m != absoluteElevation) {
                    state.m = absoluteElevation
                    drawable.r()
                }
            }
        }
        */

        @JvmStatic
        fun checkRange(name: String?, value: Int, min: Int, max: Int) {
            // Both bounds are inclusive, and the messages use Locale.US so the numbers format the
            // same everywhere.
            if (value < min) {
                throw IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", name, min, max)
                )
            }
            if (value > max) {
                throw IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", name, min, max)
                )
            }
        }

        @JvmStatic
        fun formatDuration(millis: Long): String {
            // Only durations above 0 and under 24 hours are formatted; anything else gives
            // "00:00". Seconds are truncated, so 3,725,999 ms gives "1:02:05" and 65,000 ms gives
            // "01:05".
            if (millis > 0L && millis < 86400000L) {
                val totalSeconds = (millis / 1000L).toInt()
                val seconds = totalSeconds % 60
                val minutes = totalSeconds / 60 % 60
                val hours = totalSeconds / 3600
                val builder = StringBuilder()
                val formatter = Formatter(builder, Locale.getDefault())
                return (if (hours > 0) {
                    formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                } else {
                    formatter.format("%02d:%02d", minutes, seconds)
                }).toString()
            }
            return "00:00"
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun throwIfFatal(error: Throwable) {
            // Errors the process cannot recover from are rethrown. Anything else returns so the
            // caller can handle it.
            if (error is VirtualMachineError) {
                throw error
            }
            if (error is ThreadDeath) {
                throw error
            }
            if (error is LinkageError) {
                throw error
            }
        }

        /**
         * Returns true when name may be used for groupId under parentId, where 0 means a new
         * group. Otherwise it shows a message and returns false. An unknown existing groupId
         * returns false without a message.
         */
        @JvmStatic
        fun validateGroupName(context: Context, groupId: Long, parentId: Long, name: String): Boolean {
            val message: String
            if (name.length == 0) {
                message = "分组名称不能为空"
            } else {
                groupStore = groupStore ?: TaskRepository2(context)
                val group: TodoTemplate?
                if (groupId > 0L) {
                    group = groupStore!!.getTask(MyApplication.userId, groupId)
                    if (group == null) {
                        return false
                    }
                } else {
                    group = null
                }
                // 未分类 is reserved. A new group may not take it, and an existing group may keep it
                // only if it already has it.
                if ((groupId != 0L || name != "未分类") &&
                    (groupId <= 0L || name != "未分类" || group!!.title.trim { it <= ' ' } == "未分类")
                ) {
                    val siblings = groupStore!!.getChildren(MyApplication.userId, parentId)
                    if (siblings == null || siblings.size <= 0) {
                        return true
                    }
                    // The group's own entry is skipped, so saving an unchanged name passes. Names
                    // are compared exactly, without trimming.
                    val iterator = siblings.iterator()
                    var sibling: TodoTemplate
                    do {
                        if (!iterator.hasNext()) {
                            return true
                        }
                        sibling = iterator.next()
                    } while (name != sibling.title || groupId == sibling.startTime)
                    message = "分组名称与同级分组名称冲突"
                } else {
                    message = "分组名称不能为\"未分类\""
                }
            }
            ToastUtils.showToast(context, message)
            return false
        }

        @JvmStatic
        fun requestEmailAuthCode(type: Int, listener: AuthHandler, account: String, content: String) {
            ApiClient.api.requestEmailAuthCode(MyApplication.headers, account, content, type)
                .enqueue(EmailAuthCodeSendCallback(listener))
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                // A null message becomes the text "null".
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun requestUpdatePhoneAuthCode(type: Int, listener: AuthHandler, account: String, content: String) {
            ApiClient.api.getPhoneAuthCode(MyApplication.headers, account, content, type)
                .enqueue(UpdatePhoneSendAuthCodeCallback(listener))
        }

        @JvmStatic
        fun checkNumberStringLength(number: String) {
            // Only the first 30 characters go into the message.
            if (number.length > 10000) {
                throw NumberFormatException("Number string too large: " + number.substring(0, 30) + "...")
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            // The accepted range is 2 to 36, the radix range of Character.digit.
            val range = IntRange(2, 36)
            if (!(2 <= radix && radix <= range.last)) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntRange(2, 36))
            }
        }

        @JvmStatic
        fun checkState(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        // Binomial coefficient n over r
        @JvmStatic
        fun combins(n: Int, r: Int): Int {
            // Divides by the smaller factorial while multiplying by the top factors. Each division
            // is exact, because the product of j consecutive integers is divisible by j!. Example
            // combins(5, 2): 5 / 1 = 5, then 5 * 4 / 2 = 10. The running product must fit in an
            // Int.
            var minDenominator = n - r
            var maxDenominator = r
            if (minDenominator > maxDenominator) {
                val swap = minDenominator
                minDenominator = maxDenominator
                maxDenominator = swap
            }
            var value = 1
            var j = 1
            var i = n
            while (i > maxDenominator) {
                value *= i
                if (j <= minDenominator) {
                    value /= j
                    j++
                }
                i--
            }
            while (j <= minDenominator) {
                value /= j
                j++
            }
            return value
        }

        @JvmStatic
        fun createCornerTreatment(cornerFamily: Int): com.google.android.material.shape.CornerTreatment {
            // cornerFamily 1 selects com.google.android.material.shape.CutCornerTreatment; 0 and any other value select com.google.android.material.shape.RoundedCornerTreatment.
            if (cornerFamily != 0) {
                if (cornerFamily != 1) {
                    return com.google.android.material.shape.RoundedCornerTreatment()
                }
                return com.google.android.material.shape.CutCornerTreatment()
            }
            return com.google.android.material.shape.RoundedCornerTreatment()
        }

        // Splits html into plain text pieces and whole img/video/file tags
        @JvmStatic
        fun splitMediaTags(html: String): ArrayList<String> {
            // Text between tags is kept as separate pieces, and no empty piece is added. For
            // example, a<img src="x">b gives a, the img tag and b, and an empty string gives an
            // empty list. Only double-quoted src values match.
            val parts = ArrayList<String>()
            val matcher = Pattern.compile(
                "<img.*?src=\\\"(.*?)\\\".*?>|<video.*?src=\\\"(.*?)\\\".*?>|<file.*?src=\\\"(.*?)\\\".*?>"
            ).matcher(html)
            var lastEnd = 0
            while (matcher.find()) {
                if (matcher.start() > lastEnd) {
                    parts.add(html.substring(lastEnd, matcher.start()))
                }
                parts.add(html.substring(matcher.start(), matcher.end()))
                lastEnd = matcher.end()
            }
            if (lastEnd != html.length) {
                parts.add(html.substring(lastEnd, html.length))
            }
            return parts
        }
    }

    override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<okhttp3.Cookie>) {
        // Nothing to do.
    }

    override fun loadForRequest(url: okhttp3.HttpUrl): List<okhttp3.Cookie> {
        // Nothing to do.
        return emptyList()
    }

    override fun onFailure(call: Call<IntResult>, t: Throwable) {
        // A failed nickname update is only logged.
        LogUtil.log(
            3,
            "______UtilAccount",
            "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateUserNickname ---> onFailure " +
                t.message
        )
    }

    override fun onResponse(call: Call<IntResult>, response: Response<IntResult>) {
        LogUtil.log(
            3,
            "______UtilAccount",
            "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> updateUserNickname ---> onResponse " +
                response.code()
        )
        // Only a 200 reply updates the stored server timestamp, using the time from the reply
        // body.
        if (response.code() == 200) {
            val result = response.body() as IntResult
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.time)
        }
    }

    fun e(context: Context): Int {
        val size = ToastUtils.getScreenSize(context)
        val width = size.x
        val height = size.y
        // In portrait the status bar height is subtracted; in landscape the full height is
        // returned.
        return if (width <= height) height - ToastUtils.getStatusBarHeight(context) else height
    }

    // Library callback of an unidentified interface (f9.q_2): stays out of the build (see README).
    /*
    override fun i(q: f9.q_2, list: ArrayList<Any?>) {
        q.b(list)
    }
    */

    override fun construct(): Any {
        // Returns a new empty map on every call.
        return ConcurrentHashMap<Any, Any>()
    }
}
