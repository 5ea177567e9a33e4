/*
 * Models a three-level tree: the response holds a list of ClassInfo, each ClassInfo holds a list
 * of CourseInfo, and each CourseInfo holds a list of LessonInfo. All three nested types are
 * static, so they can be created without an enclosing instance. All of them implement
 * Serializable, so serializing the response walks the whole tree, and every list actually stored
 * must be of a serializable class or writeObject throws NotSerializableException. No list is
 * created here, so each list getter returns null until its setter runs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CourseListResponse implements Serializable {

    /**
     * A primitive, so a code that was never set reads 0 and cannot be told apart from a real 0.
     */
    private int resultCode;
    private List<ClassInfo> courseList;

    public List<ClassInfo> getCourseList() {
        return courseList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCourseList(List<ClassInfo> courseList) {
        this.courseList = courseList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * One entry of courseList, named by cls_id and cls_name, with its courses in the course field
     * declared further down; that field's position has no effect on behaviour because no field has
     * an initializer.
     */
    public static class ClassInfo implements Serializable {
        private String cls_id;
        private String cls_name;
        private String cls_icon;

        public String getCls_id() {
            return cls_id;
        }

        public String getCls_name() {
            return cls_name;
        }
        public String getCls_icon() {
            return cls_icon;
        }
        public void setCls_icon(String cls_icon) {
            this.cls_icon = cls_icon;
        }

        public void setCls_id(String cls_id) {
            this.cls_id = cls_id;
        }

        public void setCls_name(String cls_name) {
            this.cls_name = cls_name;
        }

        /**
         * 每个年级的课程
         */
        private List<CourseInfo> course;

        public List<CourseInfo> getCourse() {
            return course;
        }

        public void setCourse(List<CourseInfo> course) {
            this.course = course;
        }

        /**
         * 每个课程的信息
         */
        public static class CourseInfo implements Serializable {
            /**
             * A boxed Long, so a course with no id reads null, and unboxing it throws
             * NullPointerException.
             */
            private Long course_id;
            private String course_name;
            private String course_icon;
            /**
             * CourseInfo repeats cls_icon, cls_id and cls_name from its parent ClassInfo; no code
             * here copies them down, so the two copies can differ and either may be null.
             */
            private String cls_icon;

            public String getCls_icon() {
                return cls_icon;
            }
            public Long getCourse_id() {
                return course_id;
            }

            public String getCourse_icon() {
                return course_icon;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCls_icon(String cls_icon) {
                this.cls_icon = cls_icon;
            }

            public void setCourse_id(Long course_id) {
                this.course_id = course_id;
            }

            public void setCourse_icon(String course_icon) {
                this.course_icon = course_icon;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            /**
             * Nested inside CourseInfo, so outside code names it
             * CourseListResponse.ClassInfo.CourseInfo.LessonInfo; it carries only a boxed id and a
             * name.
             */
            public static class LessonInfo implements Serializable {
                private Long lesson_id;
                private String lesson_name;

                public Long getLesson_id() {
                    return lesson_id;
                }

                public String getLesson_name() {
                    return lesson_name;
                }

                public void setLesson_id(Long lesson_id) {
                    this.lesson_id = lesson_id;
                }

                public void setLesson_name(String lesson_name) {
                    this.lesson_name = lesson_name;
                }
            }
            //课程类型
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
            /**
             * An int flag with no range enforced, so any int passed to setIfSelect is kept as
             * given.
             */
            private int       ifSelect;
            private String       cls_id;
            private String       cls_name;
            /**
             * The setter stores the caller's list reference, so later changes to that list show
             * through getLesson_List.
             */
            private List<LessonInfo> lesson_List;

            public String getCls_id() {
                return cls_id;
            }

            public int getIfSelect() {
                return ifSelect;
            }

            public String getCls_name() {
                return cls_name;
            }

            public List<LessonInfo> getLesson_List() {
                return lesson_List;
            }

            public void setCls_id(String cls_id) {
                this.cls_id = cls_id;
            }

            public void setIfSelect(int ifSelect) {
                this.ifSelect = ifSelect;
            }

            public void setCls_name(String cls_name) {
                this.cls_name = cls_name;
            }

            public void setLesson_List(List<LessonInfo> lesson_List) {
                this.lesson_List = lesson_List;
            }
        }
    }
}
